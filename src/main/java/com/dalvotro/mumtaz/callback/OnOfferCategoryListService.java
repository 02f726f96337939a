/*
 * Offer-category result listener: an OfferCategoryEntity list on success, or a failure that either
 * stands alone or carries a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.OfferCategoryEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnOfferCategoryListService {

	void onOfferCategoryListServiceSuccess(List<OfferCategoryEntity> offerCategoryList);

	void onOfferCategoryListServiceFailure();

	void onOfferCategoryListServiceFailure(ServiceResponse serviceResponse);
}
