/*
 * Add-to-cart result listener: success delivers a CartIdEntity, and failure comes bare or with a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CartIdEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnAddToCartService {
	void onAddToCartServiceSuccess(CartIdEntity cartIdEntity);

	void onAddToCartServiceFailure();

	void onAddToCartServiceFailure(ServiceResponse serviceResponse);
}
