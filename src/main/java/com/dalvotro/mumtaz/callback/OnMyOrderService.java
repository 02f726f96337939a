/*
 * Order-list result listener: a MyOrderEntity list on success, else a failure with or without a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.MyOrderEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnMyOrderService {
	void onMyOrderServiceSuccess(List<MyOrderEntity> myOrderList);
	void onMyOrderServiceFailure();
	void onMyOrderServiceFailure(ServiceResponse serviceResponse);
}
