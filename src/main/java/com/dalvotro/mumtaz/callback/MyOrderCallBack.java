/*
 * Two-method listener: one method receives a MyOrderEntity, the other takes no arguments.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.MyOrderEntity;

public interface MyOrderCallBack {
	void onMyOrderItemSelected(MyOrderEntity orderEntity);
	void onMyOrderPendingItemSelected();
}
