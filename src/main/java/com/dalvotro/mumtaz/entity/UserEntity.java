/*
 * Holds a user's profile and session values: first name, shop name, numeric user id, display name,
 * user token and last shop. Each accessor reads or writes its field directly, with no checks.
 */
package com.dalvotro.mumtaz.entity;

public class UserEntity {
    private String fname;
    private String shopname;
    /**
     * A primitive long, so an id that was never set reads as 0, while the String fields read as
     * null.
     */
    private long user_id;
    private String display_name;
    private String user_token;
    private String last_shop;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    /**
     * The token getter and its setter are split by the last-shop accessors, but they still act on
     * the same field.
     */
    public String getUser_token() {
        return user_token;
    }
    public String getLast_shop() {
        return last_shop;
    }

    public void setLast_shop(String last_shop) {
        this.last_shop = last_shop;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
