package com.dalvotro.mumtaz.entity;

/**
 * An order in the user's order list.
 */
public class MyOrderEntity {
    private int order_id;
    private String status;
    private String itemCount;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    /**
     * "0" pending, "1" delivered; never null.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Camel case: the key is exactly "itemCount".
     */
    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }
}
