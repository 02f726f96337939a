/*
 * Order-delete result listener: success passes a ServiceResponse, and failure comes bare or with
 * one.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnDeleteMyOrderService {
	void onDeleteMyOrderServiceSuccess(ServiceResponse serviceResponse);
	void onDeleteMyOrderServiceFailure();
	void onDeleteMyOrderServiceFailure(ServiceResponse serviceResponse);
}
