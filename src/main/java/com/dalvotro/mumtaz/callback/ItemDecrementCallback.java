/*
 * Listener invoked with the CartItemEntity whose count is being decreased.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CartItemEntity;

public interface ItemDecrementCallback {
	void onCountDecrement(CartItemEntity cartItemEntity);
}
