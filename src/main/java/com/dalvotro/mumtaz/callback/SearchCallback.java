/*
 * Listener with one no-argument method, named the same as the interface.
 */
package com.dalvotro.mumtaz.callback;

public interface SearchCallback {
    public void SearchCallback();
}
