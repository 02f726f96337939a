/*
 * Search result listener: matches arrive as a ProductEntity list, and failure comes bare or with a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnSearchService {
	void onSearchListServiceSuccess(List<ProductEntity> productList);
	void onSearchListServiceFailure();
	void onSearchListServiceFailure(ServiceResponse serviceResponse);
}
