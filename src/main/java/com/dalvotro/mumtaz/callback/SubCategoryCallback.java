/*
 * Listener that hands the chosen SubCategoryEntity to the implementer.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.SubCategoryEntity;

public interface SubCategoryCallback {
    public void onSubCategoryItemSelected(SubCategoryEntity subCategoryEntity);
}
