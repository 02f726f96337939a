/*
 * Address-list result listener: an AddressEntity list on success, otherwise a failure with or
 * without a ServiceResponse.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.AddressEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnAddressService {
	void onAddressServiceSuccess(List<AddressEntity> addressList);

	void onAddressServiceFailure();

	void onAddressServiceFailure(ServiceResponse serviceResponse);
}
