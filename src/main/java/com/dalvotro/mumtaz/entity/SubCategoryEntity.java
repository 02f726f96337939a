package com.dalvotro.mumtaz.entity;

/**
 * A sub-category; like CategoryEntity, shop_name is its label and shop_address its image URL.
 */
public class SubCategoryEntity {
    private int id;
    private String shop_name;
    private String shop_address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
