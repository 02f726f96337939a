/*
 * Listener passed a CartItemEntity with a float weight and unit price, plus a calculated flag.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CartItemEntity;

public interface EditLooseIncrementCallback {
	void onCountLooseItemIncrement(CartItemEntity cartItemEntity, float weight, float unitPrice, boolean isCalculated);
}
