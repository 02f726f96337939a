/*
 * Nearby-shop result listener: success passes a ShopMapEntity list, while both failure overloads
 * use the NearByList name prefix instead.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.ShopMapEntity;

import java.util.List;

public interface OnNearByService {

	void onNearByServiceSuccess(List<ShopMapEntity> shopList);

	void onNearByListServiceFailure();

	void onNearByListServiceFailure(ServiceResponse serviceResponse);
}
