package com.dalvotro.mumtaz.entity;

/**
 * Element type of JacksonParser.getVideoInfo, which nothing calls; it has no fields yet.
 */
public class VideoTagEntity {
}
