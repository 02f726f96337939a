/*
 * No-argument listener whose single method holds the implementer's shopping bag refresh.
 */
package com.dalvotro.mumtaz.callback;

public interface CheckOutCallback {
	void shoppingbagrefresh();
}
