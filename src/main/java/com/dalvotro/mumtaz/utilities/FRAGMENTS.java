package com.dalvotro.mumtaz.utilities;

/**
 * The content screens of MainActivity. toString() stays the constant's name, which MainActivity
 * compares against.
 */
public enum FRAGMENTS {
    CATEGORY, SUB_CATEGORY, PRODUCTS, OFFERS, FAVOURITES
}
