/*
 * Listener that receives an int weight type; the shown code sets no range for it.
 */
package com.dalvotro.mumtaz.callback;

public interface WeightCallBack {
    void weightSelected(int weightType);
}
