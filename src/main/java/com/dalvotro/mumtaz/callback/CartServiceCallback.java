/*
 * Reports a cart-list result: a CartEntity list on success, else a failure with or without a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CartEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface CartServiceCallback {

	void CartListCallbackSuccess(List<CartEntity> cartList);

	void CartListCallbackFailure();

	void CartListCallbackFailure(ServiceResponse serviceResponse);
}
