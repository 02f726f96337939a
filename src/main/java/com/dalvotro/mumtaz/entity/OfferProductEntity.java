/*
 * Holds one offered product's fields as strings; each getter returns what its setter stored, with
 * no parsing, checks or price comparison.
 */
package com.dalvotro.mumtaz.entity;

/**
 * A product of an offer group. Unlike ProductEntity the price unit key is camelCase "priceUnit".
 */
public class OfferProductEntity {
    private String id;
    private String name;
    private String price;
    /**
     * The field and accessor names must match the answer's key, so spelling it as ProductEntity
     * does would leave the unit unset.
     */
    private String priceUnit;
    private String special_price;
    /**
     * Keeps its underscore, unlike priceUnit, so both naming styles are needed in this one class.
     */
    private String img_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
