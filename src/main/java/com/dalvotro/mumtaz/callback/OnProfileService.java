/*
 * Profile result listener: success passes one ProfileEntity, and failure comes bare or with a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ProfileEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnProfileService {
	void OnProfileServiceSuccess(ProfileEntity profileEntity);

	void OnProfileServiceFailure();

	void OnProfileServiceFailure(ServiceResponse serviceResponse);
}
