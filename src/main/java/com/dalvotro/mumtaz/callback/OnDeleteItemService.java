/*
 * Item-delete result listener, where success and the second failure overload both carry a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnDeleteItemService {

	void onItemDeleteServiceSuccess(ServiceResponse serviceResponse);

	void onItemDeleteServiceFailure();

	void onItemDeleteServiceFailure(ServiceResponse serviceResponse);

}
