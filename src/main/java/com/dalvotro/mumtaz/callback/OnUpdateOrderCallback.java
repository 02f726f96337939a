/*
 * Order-update result listener: success also yields a CartIdEntity, and failure comes bare or with
 * a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CartIdEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnUpdateOrderCallback {

	void onUpdateOrderServiceSuccess(CartIdEntity cartIdEntity);

	void onUpdateOrderServiceFailure();

	void onUpdateOrderServiceFailure(ServiceResponse serviceResponse);
}
