/*
 * Category-list result listener: a CategoryEntity list on success, and the failure overloads
 * differ only in taking a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CategoryEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnCategoryListService {
	void onCategoryListServiceSuccess(List<CategoryEntity> categoryList);
	void onCategoryListServiceFailure();
	void onCategoryListServiceFailure(ServiceResponse serviceResponse);
}
