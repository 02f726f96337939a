/*
 * Address-edit result listener: success carries no data, and failure comes bare or with a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface OnEditAddressCallback {
	void OnEditDeliveryAddressCallbackSuccess();

	void OnEditDeliveryAddressCallbackFailure();

	void OnEditDeliveryAddressCallbackFailure(ServiceResponse serviceResponse);
}
