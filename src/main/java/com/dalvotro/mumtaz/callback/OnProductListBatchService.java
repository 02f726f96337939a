/*
 * Batch product result listener: a ProductEntity list on success, or a failure with or without a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnProductListBatchService {

	void onProductListBatchServiceSuccess(List<ProductEntity> productList);

	void onProductListBatchServiceFailure();
	void onProductListBatchServiceFailure(ServiceResponse serviceResponse);

}
