package com.dalvotro.mumtaz.entity;

/**
 * Type argument of SaveAddressService's parser; no answer is parsed into it.
 */
public class SaveAddressEntity {
}
