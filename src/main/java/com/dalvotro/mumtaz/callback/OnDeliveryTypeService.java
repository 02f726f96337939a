/*
 * Delivery-type result listener: success passes a DeliveryTypesEntity list, and the failure
 * overloads differ only in taking a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.DeliveryTypesEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnDeliveryTypeService {
	void onDeliveryTypeServiceSuccess(List<DeliveryTypesEntity> deliveryTypeList);

	void onDeliveryTypeServiceFailure();

	void onDeliveryTypeServiceFailure(ServiceResponse serviceResponse);
}
