/*
 * Single-method listener that receives one ChangeShopEntity per selection.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ChangeShopEntity;

public interface ChangeGrocerCallback {
	void onChangeShopSelected(ChangeShopEntity changeShopEntity);
}
