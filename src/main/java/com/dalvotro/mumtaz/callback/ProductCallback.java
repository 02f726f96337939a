/*
 * Single-method listener that receives one ProductEntity per selection.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ProductEntity;

public interface ProductCallback {
	void onProductItemSelected(ProductEntity productEntity);
}
