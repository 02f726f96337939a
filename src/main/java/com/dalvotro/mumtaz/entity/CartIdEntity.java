package com.dalvotro.mumtaz.entity;

/**
 * The cart an add, update or reorder call filled; the id is stored as the int pref cart_id.
 */
public class CartIdEntity {
    private int cart_id;

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }
}
