/*
 * Offer-product result listener: success passes an OfferProductEntity list, and failure arrives
 * bare or carrying a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.OfferProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnOfferServiceCallback {
	void onOfferServiceSuccess(List<OfferProductEntity> offerProductList);
	void onOfferServiceFailure();
	void onOfferServiceFailure(ServiceResponse serviceResponse);
}
