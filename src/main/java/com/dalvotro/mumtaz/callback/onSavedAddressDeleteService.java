/*
 * Result listener for deleting a saved address; success and one failure overload receive a
 * ServiceResponse, and the other failure overload receives nothing.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface onSavedAddressDeleteService {

    public void onSavedAddressDeleteServiceSuccess(ServiceResponse serviceResponse);
    public void onSavedAddressDeleteServiceFailure(ServiceResponse serviceResponse);
    public void onSavedAddressDeleteServiceFailure();
}
