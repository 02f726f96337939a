package com.dalvotro.mumtaz.entity;

/**
 * A product's details. Keys as the getters spell them: productName in camelCase, prict_unit with
 * its typo.
 */
public class ProductDetailsEntity {
    private String id;
    private String productName;
    private String prict_unit;
    private String price;
    private String special_price;
    private String weight;
    private int changable_qty;
    private String is_favorite;
    private String img_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrict_unit() {
        return prict_unit;
    }

    public void setPrict_unit(String prict_unit) {
        this.prict_unit = prict_unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * "0" means no offer; never null.
     */
    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * 0 for a loose item, 1 for a counted one.
     */
    public int getChangable_qty() {
        return changable_qty;
    }

    public void setChangable_qty(int changable_qty) {
        this.changable_qty = changable_qty;
    }

    /**
     * "1" or "0". The setter keeps the given reference, which ProductViewActivity compares with ==.
     */
    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
