package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnProductListService {
	/**
	 * This shares method names with OnProductDetailsService, so a class implementing both shares
	 * the failure bodies.
	 */
	void onProductListServiceSuccess(List<ProductEntity> productList);

	void onProductListServiceFailure();

	void onProductListServiceFailure(ServiceResponse serviceResponse);
}
