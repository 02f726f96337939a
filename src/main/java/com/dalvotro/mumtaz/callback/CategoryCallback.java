/*
 * Listener handed a CategoryEntity together with a separate category name string.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CategoryEntity;

public interface CategoryCallback {
	void onCategoryItemSelected(CategoryEntity categoryEntity , String CategoryName);
}
