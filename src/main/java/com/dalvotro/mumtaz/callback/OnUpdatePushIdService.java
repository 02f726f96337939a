/*
 * Push-id update result listener, where success and one failure overload both receive a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnUpdatePushIdService {
	void OnUpdatePushIdServiceSuccess(ServiceResponse serviceResponse);

	void OnUpdatePushIdServiceFailure();

	void OnUpdatePushIdServiceFailure(ServiceResponse serviceResponse);
}
