package com.dalvotro.mumtaz.entity;

/**
 * A product in a list, search result or favourites. The price unit key is "prict_unit" as the getter
 * spells it.
 */
public class ProductEntity {
    private String id;
    private String name;
    private String price;
    private String prict_unit;
    private String special_price;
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

    public String getPrict_unit() {
        return prict_unit;
    }

    public void setPrict_unit(String prict_unit) {
        this.prict_unit = prict_unit;
    }

    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    /**
     * Never null; "" means no image.
     */
    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
