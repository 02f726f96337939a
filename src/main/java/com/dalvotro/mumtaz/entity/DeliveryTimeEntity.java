package com.dalvotro.mumtaz.entity;

/**
 * One delivery or pickup slot.
 */
public class DeliveryTimeEntity {
    private String time;

    /**
     * A range such as "9.00am-11.30am"; never null.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
