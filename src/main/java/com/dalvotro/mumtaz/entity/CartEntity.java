/*
 * Holds a saved cart's numeric id and display name, with plain getters and setters.
 */
package com.dalvotro.mumtaz.entity;

/**
 * A saved cart as listed by get_saved_carts.
 */
public class CartEntity {
    /**
     * The id is a long, unlike the int cart_id in CartIdEntity.
     */
    private long id;
    private String cart_name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCart_name() {
        return cart_name;
    }

    public void setCart_name(String cart_name) {
        this.cart_name = cart_name;
    }
}
