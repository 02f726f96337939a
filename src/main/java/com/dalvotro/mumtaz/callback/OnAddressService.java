package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.AddressEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

import java.util.List;

public interface OnAddressService {
	/**
	 * The parameter is a List, whatever its singular name suggests.
	 */
	void onAddressServiceSuccess(List<AddressEntity> addressEntity);

	void onAddressServiceFailure();

	void onAddressServiceFailure(ServiceResponse serviceResponse);
}
