/*
 * Subcategory result listener: a SubCategoryEntity list on success, or a failure, either bare or
 * carrying a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.SubCategoryEntity;

import java.util.List;

public interface OnSubCategoryListService {
	void onSubCategoryListServiceSuccess(List<SubCategoryEntity> subCategoryList);
	void onSubCategoryListServiceFailure();
	void onSubCategoryListServiceFailure(ServiceResponse serviceResponse);
}
