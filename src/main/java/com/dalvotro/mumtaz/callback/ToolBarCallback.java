/*
 * Two no-argument methods an implementer provides to show or to hide a bottom toolbar.
 */
package com.dalvotro.mumtaz.callback;

public interface ToolBarCallback {
    public void showBottomToolbar();
    public void hideBottomToolbar();
}
