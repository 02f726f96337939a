package com.dalvotro.mumtaz.utilities;

/**
 * Type of GlobalState's current language; no language is chosen anywhere yet.
 */
public enum Language {
}
