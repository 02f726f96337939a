/*
 * Address-save result listener: success carries no data, and failure comes bare or with a
 * ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface SaveAddressCallback {
	public void SaveDeliveryAddressCallbackSuccess();
	public void SaveDeliveryAddressCallbackFailure();
	public void SaveDeliveryAddressCallbackFailure(ServiceResponse serviceResponse);
}
