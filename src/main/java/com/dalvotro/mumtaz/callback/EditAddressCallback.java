/*
 * Listener passed an AddressEntity plus a flag saying whether it may be edited.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.AddressEntity;

public interface EditAddressCallback {
	void onEditAddressSelected(boolean isEditable, AddressEntity addressEntity);
}
