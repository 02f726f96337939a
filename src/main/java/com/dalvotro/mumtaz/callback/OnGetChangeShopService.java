/*
 * Shop-change result listener: success carries no data, and failure may carry a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnGetChangeShopService {
	void OnGetChangeShopServiceSuccess();

	void OnGetChangeShopServiceFailure();
	void OnGetChangeShopServiceFailure(ServiceResponse serviceResponse);
}
