/*
 * Logout result listener: success also delivers a UserEntity, and failure comes bare or with a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.UserEntity;

public interface OnLogoutService {
	void onLogoutServiceSuccess(UserEntity userEntity);

	void onLogoutServiceFailure();

	void onLogoutServiceFailure(ServiceResponse serviceResponse);
}
