/*
 * Listener that receives a cart id as a long, whereas SaveCartCallBack receives it as a String.
 */
package com.dalvotro.mumtaz.callback;

public interface UpdateCartCallback {
    public void update(long cart_id);
}
