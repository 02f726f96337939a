/*
 * Listener with one no-argument method, named for selecting an entry in a search list.
 */
package com.dalvotro.mumtaz.callback;

public interface SearchServiceCallback {
    public void searchListSelected();
}
