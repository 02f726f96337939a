/*
 * Receives the outcome of a shop-confirmation request: a ConfirmShopSelectEntity list on success,
 * or a failure, bare or with a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ConfirmShopSelectEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface ConfirmShopSelectCallback {
	void ConfirmShopSelectCallbackSuccess(List<ConfirmShopSelectEntity> shopList);

	void ConfirmShopSelectCallbackFailure();

	void ConfirmShopSelectCallbackFailure(ServiceResponse serviceResponse);
}
