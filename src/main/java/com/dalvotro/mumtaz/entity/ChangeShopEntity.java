/*
 * Holds one grocer the user can switch to as three strings; each getter returns what its setter
 * stored, with no checks or conversion.
 */
package com.dalvotro.mumtaz.entity;

/**
 * A grocer from list_grocers; shopcode becomes the Shop-Token.
 */
public class ChangeShopEntity {
    private String shopcode;
    private String shopname;
    /**
     * Kept as text, not a number; this class never parses it.
     */
    private String loyaltypoint;

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getLoyaltypoint() {
        return loyaltypoint;
    }

    public void setLoyaltypoint(String loyaltypoint) {
        this.loyaltypoint = loyaltypoint;
    }
}
