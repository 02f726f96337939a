/*
 * Holds delivery pricing values as text: a user message, an extra charge, delivery charges, a
 * minimum amount and locminamt. Each field has a getter and setter that read or write it directly.
 * Because the amounts are Strings, a caller must parse them before comparing them or doing
 * arithmetic, and any of them can be null when it was never set.
 */
package com.dalvotro.mumtaz.entity;

public class DeliveryChargesEntity {
    private String usermessage;
    private String extracharge;
    private String deliverycharges;
    private String minimumamount;
    private String locminamt;

    public String getLocminamt() {
        return locminamt;
    }

    public void setLocminamt(String locminamt) {
        this.locminamt = locminamt;
    }

    public String getUsermessage() {
        return usermessage;
    }

    public void setUsermessage(String usermessage) {
        this.usermessage = usermessage;
    }

    public String getExtracharge() {
        return extracharge;
    }

    public void setExtracharge(String extracharge) {
        this.extracharge = extracharge;
    }

    public String getDeliverycharges() {
        return deliverycharges;
    }

    public void setDeliverycharges(String deliverycharges) {
        this.deliverycharges = deliverycharges;
    }

    public String getMinimumamount() {
        return minimumamount;
    }

    public void setMinimumamount(String minimumamount) {
        this.minimumamount = minimumamount;
    }
}
