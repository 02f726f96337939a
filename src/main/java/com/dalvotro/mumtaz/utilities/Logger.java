package com.dalvotro.mumtaz.utilities;

import android.util.Log;

/**
 * Logs at error level under the given tag, prefixed with the owning class's simple name. A null
 * message is logged as "null" rather than throwing.
 */
public class Logger {
    private final String tag;
    private final String owner;

    public Logger(String tag, Class<?> cls) {
        this.tag = tag;
        this.owner = cls.getSimpleName();
    }

    public void e(String msg) {
        Log.e(tag, owner + ": " + msg);
    }
}
