/*
 * Result listener for loading delivery times: success delivers a DeliveryDateEntity, and failure
 * has two overloads, one taking a ServiceResponse and one taking nothing.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.DeliveryDateEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;

public interface onDeliveryTime {

    public void OnDeliveryTimeServiceSuccess(DeliveryDateEntity deliveryDateEntity);
    public void OnDeliveryTimeServiceFailure(ServiceResponse serviceResponse);
    public void OnDeliveryTimeServiceFailure();
}
