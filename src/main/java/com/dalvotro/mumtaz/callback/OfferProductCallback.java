/*
 * Single-method listener that receives one OfferProductEntity per selection.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.OfferProductEntity;

public interface OfferProductCallback {

	void onOfferProductItemSelected(OfferProductEntity offerProductEntity);

}
