/*
 * Offer-count result listener: success passes one OfferCountEntity, and failure comes bare or with
 * a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.OfferCountEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnOfferCountCallback {
	void onGetOfferCountSuccess(OfferCountEntity offerCountEntity);
	void onGetOfferCountFailure();
	void onGetOfferCountFailure(ServiceResponse serviceResponse);
}
