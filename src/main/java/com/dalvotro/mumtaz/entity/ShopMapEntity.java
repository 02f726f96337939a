/*
 * Holds one nearby shop's id, name, address and distance as strings; each getter returns what its
 * setter stored.
 */
package com.dalvotro.mumtaz.entity;

/**
 * A shop near the given location; shop_id is what confirm_shop takes.
 */
public class ShopMapEntity {
    private String shop_id;
    private String shop_name;
    private String shop_address;
    /**
     * Kept as received text; this class does no sorting, so any nearest-first order of the
     * chooser's list is decided elsewhere.
     */
    private String distance;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
