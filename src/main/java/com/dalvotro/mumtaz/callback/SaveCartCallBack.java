/*
 * Listener with one method that receives a cart id as a String.
 */
package com.dalvotro.mumtaz.callback;

public interface SaveCartCallBack {
    public void save(String cart_id);
}
