/*
 * Listener that receives a CartItemEntity, named for opening a bottom sheet about it.
 */
package com.dalvotro.mumtaz.callback;

import com.dalvotro.mumtaz.entity.CartItemEntity;

public interface WeightBottomSheetCallback {
    public void callBottomsheet(CartItemEntity cartItemEntity);
}
