/*
 * Result listener for a shop-selection request: success receives a parsed ShopSelectEntity, and
 * failure has two overloads, one taking a ServiceResponse and one taking nothing.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.ShopSelectEntity;

public interface ShopSelectCallback {
    public void ShopSelectCallbackSuccess(ShopSelectEntity shopSelectEntity);
    public void ShopSelectCallbackFailure(ServiceResponse serviceResponse);
    public void ShopSelectCallbackFailure();
}
