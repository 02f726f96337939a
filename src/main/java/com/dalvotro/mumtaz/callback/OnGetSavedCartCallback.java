/*
 * Saved-cart result listener: success passes a CartItemEntity list, the same element type
 * OnGetCartCallback uses, and failure may carry a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CartItemEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnGetSavedCartCallback {
	void onGetSavedCartServiceSuccess(List<CartItemEntity> cartItemList);

	void onGetSavedCartServiceFailure();

	void onGetSavedCartServiceFailure(ServiceResponse serviceResponse);
}
