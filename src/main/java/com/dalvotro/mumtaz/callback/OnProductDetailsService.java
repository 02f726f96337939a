/*
 * Product-detail result listener: success passes one ProductDetailsEntity, although its methods
 * carry product-list names.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ProductDetailsEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnProductDetailsService {
	void onProductListServiceSuccess(ProductDetailsEntity productDetailsEntity);

	void onProductListServiceFailure();

	void onProductListServiceFailure(ServiceResponse serviceResponse);
}
