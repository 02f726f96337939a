/*
 * Envelope for a service reply: an int status code, a title, a description and a data payload kept
 * as raw text. JacksonParser.getResponse fills all four fields from one JSON object. The data
 * string can then be passed to that parser's list methods or to get to build typed entities.
 */
package com.dalvotro.mumtaz.entity;

public class ServiceResponse {

    /**
     * Holds nested JSON as plain text and not as parsed objects.
     */
    private String data;

    /**
     * A primitive int, so a response that was never filled reads 0 here, not null.
     */
    private int data_status_code;

    private String data_status_desc;

    private String data_status_title;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getData_status_code() {
        return data_status_code;
    }

    public void setData_status_code(int data_status_code) {
        this.data_status_code = data_status_code;
    }

    public String getData_status_desc() {
        return data_status_desc;
    }

    public void setData_status_desc(String data_status_desc) {
        this.data_status_desc = data_status_desc;
    }

    public String getData_status_title() {
        return data_status_title;
    }

    public void setData_status_title(String data_status_title) {
        this.data_status_title = data_status_title;
    }
}
