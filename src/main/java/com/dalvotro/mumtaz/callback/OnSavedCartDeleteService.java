/*
 * Saved-cart delete result listener: success passes a ServiceResponse, and failure comes bare or
 * with one.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnSavedCartDeleteService {
	void onSavedCartDeleteServiceSuccess(ServiceResponse serviceResponse);

	void onSavedCartDeleteServiceFailure();

	void onSavedCartDeleteServiceFailure(ServiceResponse serviceResponse);
}
