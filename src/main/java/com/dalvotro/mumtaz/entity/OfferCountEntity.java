package com.dalvotro.mumtaz.entity;

/**
 * The number of offer products; "0" hides the offers badge.
 */
public class OfferCountEntity {
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
