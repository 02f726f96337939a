/*
 * Shop-list result listener: a ChangeShopEntity list on success, or a failure, either bare or
 * carrying a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ChangeShopEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnChangeShopService {
	void onChangeShopServiceSuccess(List<ChangeShopEntity> shopList);

	void onChangeShopServiceFailure();

	void onChangeShopServiceFailure(ServiceResponse serviceResponse);
}
