/*
 * Listener with one argument-less method, so it carries no item data.
 */
package com.dalvotro.mumtaz.callback;

public interface ItemSelectionCallback {
	void onItemSelected();
}
