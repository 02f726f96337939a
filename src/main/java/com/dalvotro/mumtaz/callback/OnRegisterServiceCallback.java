/*
 * Registration result listener: success passes both a UserEntity and the ServiceResponse, and
 * failure may carry a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.UserEntity;

public interface OnRegisterServiceCallback {
	void onRegisterServiceSuccess(UserEntity userEntity, ServiceResponse serviceResponse);

	void onRegisterServiceFailure();

	void onRegisterServiceFailure(ServiceResponse serviceResponse);
}
