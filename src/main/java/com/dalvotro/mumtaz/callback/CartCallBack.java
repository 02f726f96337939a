/*
 * Declares a one-method listener through which an implementer receives a chosen CartEntity.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CartEntity;

public interface CartCallBack {

	void onCartItemSelected(CartEntity cartEntity);

}
