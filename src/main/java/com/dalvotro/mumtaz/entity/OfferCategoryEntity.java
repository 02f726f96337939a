/*
 * Holds one offer group's id, name and image address as strings, each returned exactly as set.
 */
package com.dalvotro.mumtaz.entity;

/**
 * An offer group from the offers list.
 */
public class OfferCategoryEntity {
    /**
     * A string here, unlike SubCategoryEntity's int id.
     */
    private String id;
    private String name;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The image URL.
     */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
