/*
 * Holds one shop token string; JacksonParser.getConfirmShopSelectInfo reads JSON arrays into lists
 * of this type.
 */
package com.dalvotro.mumtaz.entity;

public class ConfirmShopSelectEntity {
    String shop_token;

    public String getShop_token() {
        return shop_token;
    }

    public void setShop_token(String shop_token) {
    this.shop_token = shop_token;
    }
}
