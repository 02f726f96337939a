/*
 * Order-detail result listener: success passes a single OrderDetailsEntity, and failure arrives
 * bare or carrying a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.OrderDetailsEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnOrderDetailService {
	void onOrderDetailServiceSuccess(OrderDetailsEntity orderDetailsEntity);
	void onOrderDetailServiceFailure();
	void onOrderDetailServiceFailure(ServiceResponse serviceResponse);
}
