/*
 * Interface with no methods, so implementing it adds no obligations.
 */
package com.dalvotro.mumtaz.callback;

public interface ShoppingBagCallback {
}
