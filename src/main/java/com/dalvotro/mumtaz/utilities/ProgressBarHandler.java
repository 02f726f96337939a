package com.dalvotro.mumtaz.utilities;

/**
 * Type of ShoppingBagFragment's unused progress handler field; the bar itself goes through
 * Utils.setProgressBar.
 */
public class ProgressBarHandler {
}
