/*
 * Cart-save result listener, where success and one failure overload both receive a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnSaveCartCallback {
	void onSaveCartServiceSuccess(ServiceResponse serviceResponse);

	void onSaveCartServiceFailure();

	void onSaveCartServiceFailure(ServiceResponse serviceResponse);
}
