package com.dalvotro.mumtaz.entity;

/**
 * A delivery type the shop offers; "Pickup" is treated apart.
 */
public class DeliveryTypesEntity {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
