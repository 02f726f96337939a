/*
 * Delivery-charges result listener: success passes one DeliveryChargesEntity, and failure arrives
 * bare or with a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.DeliveryChargesEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnDeliveryChargesService {

	void onDeliveryChargesServiceSuccess(DeliveryChargesEntity chargesEntity);

	void onDeliveryChargesServiceFailure();

	void onDeliveryChargesServiceFailure(ServiceResponse serviceResponse);

}
