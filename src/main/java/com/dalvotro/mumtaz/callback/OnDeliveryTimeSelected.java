/*
 * Listener handed the chosen delivery time as a single string.
 */
package com.dalvotro.mumtaz.callback;

public interface OnDeliveryTimeSelected {
	void onDeliveryTimeSelected(String deliverySelectedTime);
}
