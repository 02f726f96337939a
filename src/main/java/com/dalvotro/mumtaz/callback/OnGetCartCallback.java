/*
 * Cart-fetch result listener: success passes a CartItemEntity list, and failure arrives bare or
 * carrying a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CartItemEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnGetCartCallback {
	void onGetCartServiceSuccess(List<CartItemEntity> cartItemList);

	void onGetCartServiceFailure();

	void onGetCartServiceFailure(ServiceResponse serviceResponse);
}
