package com.dalvotro.mumtaz.entity;

/**
 * A category of the current shop. The keys are shop_name for its label and shop_address for its
 * image URL.
 */
public class CategoryEntity {
    private String id;
    private String shop_name;
    private String shop_address;
    private String subcat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    /**
     * The category image URL.
     */
    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    /**
     * "0" means the category has sub-categories; never null.
     */
    public String getSubcat() {
        return subcat;
    }

    public void setSubcat(String subcat) {
        this.subcat = subcat;
    }
}
