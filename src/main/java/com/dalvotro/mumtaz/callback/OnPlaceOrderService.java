/*
 * Place-order result listener, where success and one failure overload both receive a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnPlaceOrderService {

	void onPlaceOrderServiceSuccess(ServiceResponse serviceResponse);

	void onPlaceOrderServiceFailure();

	void onPlaceOrderServiceFailure(ServiceResponse serviceResponse);

}
