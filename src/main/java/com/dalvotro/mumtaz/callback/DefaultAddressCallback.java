/*
 * Listener that is passed one string item when a default address is chosen.
 */
package com.dalvotro.mumtaz.callback;

public interface DefaultAddressCallback {
	void onDefaultAddressSelected(String item);
}
