package com.dalvotro.mumtaz.entity;

/**
 * Parameter type of ShopSelectCallback; no answer is parsed into it.
 */
public class ShopSelectEntity {
}
