/*
 * Borrows the login method names, so a class implementing both this and OnLoginService shares both
 * failure methods.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnForgotService {
	void onLoginServiceSuccess(ServiceResponse serviceResponse);

	void onLoginServiceFailure();

	void onLoginServiceFailure(ServiceResponse serviceResponse);
}
