package com.dalvotro.mumtaz.callback;

/**
 * Renaming this type or its method breaks every implementer and caller.
 */
public interface SerachCallback {
    public void SearchCallback();
}
