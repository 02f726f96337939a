/*
 * Cart-update result listener: success passes a CartIdEntity, as add-to-cart does, and failure may
 * carry a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CartIdEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnUpdateCartCallback {
	void onUpdateCartServiceSuccess(CartIdEntity cartIdEntity);

	void onUpdateCartServiceFailure();

	void onUpdateCartServiceFailure(ServiceResponse serviceResponse);
}
