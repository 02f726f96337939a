/*
 * Groups delivery slots into four lists of DeliveryTimeEntity: pickup today, pickup tomorrow,
 * today and tomorrow. The setters store the given list itself and the getters return it without
 * copying, so a change made through one reference is seen everywhere the entity is shared. A list
 * that was never set stays null, so readers must check each list before iterating it. The type is
 * the success payload of onDeliveryTime and the element type that JacksonParser.getTimeList reads.
 */
package com.dalvotro.mumtaz.entity;

import java.util.List;

public class DeliveryDateEntity {
    private List<DeliveryTimeEntity> pickuptoday;

    private List<DeliveryTimeEntity> pickuptomorrow;

    private List<DeliveryTimeEntity> today;

    private List<DeliveryTimeEntity> tomorrow;

    public List<DeliveryTimeEntity> getPickuptoday() {
        return pickuptoday;
    }

    public void setPickuptoday(List<DeliveryTimeEntity> pickuptoday) {
        this.pickuptoday = pickuptoday;
    }

    public List<DeliveryTimeEntity> getPickuptomorrow() {
        return pickuptomorrow;
    }

    public void setPickuptomorrow(List<DeliveryTimeEntity> pickuptomorrow) {
        this.pickuptomorrow = pickuptomorrow;
    }

    public List<DeliveryTimeEntity> getToday() {
        return today;
    }

    public void setToday(List<DeliveryTimeEntity> today) {
        this.today = today;
    }

    public List<DeliveryTimeEntity> getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(List<DeliveryTimeEntity> tomorrow) {
        this.tomorrow = tomorrow;
    }
}
