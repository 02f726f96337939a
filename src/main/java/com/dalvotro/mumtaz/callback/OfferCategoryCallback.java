/*
 * Listener passed an OfferCategoryEntity together with a separate offer id string.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.OfferCategoryEntity;

public interface OfferCategoryCallback {
	void onOfferCategoryItemSelected(OfferCategoryEntity offerCategoryEntity, String offerId);
}
