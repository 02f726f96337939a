/*
 * Delivery-date result listener: a DeliveryDateEntity list on success, or a failure, bare or with
 * a ServiceResponse; its method names start with an uppercase letter.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.DeliveryDateEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnDeliveryTimeService {
	void OnDeliveryTimeServiceSuccess(List<DeliveryDateEntity> deliveryDateList);

	void OnDeliveryTimeServiceFailure();

	void OnDeliveryTimeServiceFailure(ServiceResponse serviceResponse);
}
