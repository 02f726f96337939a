package com.dalvotro.mumtaz.entity;

/**
 * One line of a cart. productId and productName are camelCase keys, price_unit is not; amounts and
 * quantities stay Strings (a float string for loose items, an int string for counted ones).
 */
public class CartItemEntity {
    private String productId;
    private String productName;
    private String quantity;
    private String price;
    private String price_unit;
    private int changable_qty;
    private String changable_weight;
    private int count;
    private String weight;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    /**
     * 0 for a loose item sold by weight, otherwise a counted item.
     */
    public int getChangable_qty() {
        return changable_qty;
    }

    public void setChangable_qty(int changable_qty) {
        this.changable_qty = changable_qty;
    }

    public String getChangable_weight() {
        return changable_weight;
    }

    public void setChangable_weight(String changable_weight) {
        this.changable_weight = changable_weight;
    }

    /**
     * Set on the client when the count changes.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Set on the client from the weight picker.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
