package com.dalvotro.mumtaz.entity;

/**
 * What the profile screen shows of the registered user; keys as the registration form names them,
 * with fname as in UserEntity.
 */
public class ProfileEntity {
    private String fname;
    private String lname;
    private String email;
    private String mobile;
    private String username;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
