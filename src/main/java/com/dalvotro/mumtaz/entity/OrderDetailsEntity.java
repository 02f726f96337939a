/*
 * Holds one order's details: charges, grand total, id, status, timing, points, amount redeemed,
 * item count and a list of OrderItemEntity lines. Every value except the item list is a String, so
 * totals, counts and points must be parsed before any arithmetic. Each getter and setter reads or
 * writes its field directly, with no validation or conversion.
 */
package com.dalvotro.mumtaz.entity;

import java.util.List;

public class OrderDetailsEntity {
    private String deliverycharges;
    private String grandtotlal;
    private String order_id;
    private String status;
    /**
     * Stored separately from deliverytime; nothing in this class derives one field from the other.
     */
    private String time_to_delivery;
    private String points;
    /**
     * This is the only camelCase field, so a binder that uses names matches it to the key
     * amountRedeemed and not to amount_redeemed.
     */
    private String amountRedeemed;
    private String item_count;
    private String order_time;
    private String extracharge;
    /**
     * The list is kept by reference, so adding or removing items through getItems changes this
     * entity's own list.
     */
    private List<OrderItemEntity> items;
    private String deliverytime;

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

    public String getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(String deliverytime) {
        this.deliverytime = deliverytime;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getAmountRedeemed() {
        return amountRedeemed;
    }

    public void setAmountRedeemed(String amountRedeemed) {
        this.amountRedeemed = amountRedeemed;
    }

    public String getItem_count() {
        return item_count;
    }

    public void setItem_count(String item_count) {
        this.item_count = item_count;
    }

    public String getGrandtotlal() {
        return grandtotlal;
    }

    public void setGrandtotlal(String grandtotlal) {
        this.grandtotlal = grandtotlal;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTime_to_delivery() {
        return time_to_delivery;
    }

    public void setTime_to_delivery(String time_to_delivery) {
        this.time_to_delivery = time_to_delivery;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public List<OrderItemEntity> getItems() {
        return items;
    }

    public void setItems(List<OrderItemEntity> items) {
        this.items = items;
    }
}
