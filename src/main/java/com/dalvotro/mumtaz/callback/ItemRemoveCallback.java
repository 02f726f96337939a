/*
 * Listener passed only the string id of an item being removed.
 */
package com.dalvotro.mumtaz.callback;

public interface ItemRemoveCallback {

	void onItemRemoved(String itemId);

}
