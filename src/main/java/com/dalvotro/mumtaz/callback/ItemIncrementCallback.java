/*
 * Listener invoked with the CartItemEntity whose count is being increased.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CartItemEntity;

public interface ItemIncrementCallback {
	void onCountIncrement(CartItemEntity cartItemEntity);
}
