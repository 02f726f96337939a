/*
 * Listener passed a list position and its matching time string together.
 */
package com.dalvotro.mumtaz.callback;

public interface DeliveryTimeCallback {
	void selectedValue(int position, String time);
}
