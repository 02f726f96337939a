/*
 * Favorites result listener: a ProductEntity list on success, otherwise a failure with or without
 * a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnFavoritesListService {
	void onFavoritesListServiceSuccess(List<ProductEntity> productList);
	void onFavoritesListServiceFailure();
	void onFavoritesListServiceFailure(ServiceResponse serviceResponse);
}
