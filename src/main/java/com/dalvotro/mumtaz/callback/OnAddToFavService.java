/*
 * Favorite-add result listener, where success and one failure overload both receive a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnAddToFavService {

	void onAddToFavServiceSuccess(ServiceResponse serviceResponse);

	void onAddToFavServiceFailure();

	void onAddToFavServiceFailure(ServiceResponse serviceResponse);

}
