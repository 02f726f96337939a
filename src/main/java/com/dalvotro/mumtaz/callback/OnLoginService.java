/*
 * Login result listener: success delivers a UserEntity, and failure comes bare or with a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.UserEntity;

public interface OnLoginService {

	void onLoginServiceSuccess(UserEntity userEntity);

	void onLoginServiceFailure();

	void onLoginServiceFailure(ServiceResponse serviceResponse);
}
