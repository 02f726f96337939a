/*
 * Listener that receives an int sku type; the shown code sets no range for it.
 */
package com.dalvotro.mumtaz.callback;

public interface SkuCallBack {
    void skuSelected(int skuType);
}
