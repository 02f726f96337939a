package com.dalvotro.mumtaz.utilities;

/**
 * App-wide flags and selections, written and read directly by the screens; none is final.
 */
public class Constants {
    /**
     * 1 after an order is placed; MainActivity resets it to 0 on the next resume.
     */
    public static int clearcart = 0;
    /**
     * 1 while an order's details are shown, 0 on the order list.
     */
    public static int FRAG_INSIDE_SUB = 0;
    /**
     * Set to 1 by a non-order push message.
     */
    public static int restartapp = 0;
    /**
     * "true" once another shop is chosen; never null.
     */
    public static String PREF_CATEGORY_CLEAR = "false";
    /**
     * Name of the last tapped category.
     */
    public static String SELECTED_ITEM = "";
    /**
     * Title prefix of the product list.
     */
    public static String SELECTED_PROD = "";
}
