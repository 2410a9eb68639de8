package com.b.betcoutilsmodule.debug.log;

import android.util.Log;

/**
 * Debug logging to logcat.
 */
public final class LogUtils {

    /**
     * Tag of the one-argument d only.
     */
    private static final String TAG = "BetCo";

    private LogUtils() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    /**
     * Logs under the simple name of the given class.
     */
    public static void d(Class<?> source, String message) {
        // Nested classes log under their own simple name, not the outer class's.
        Log.d(source.getSimpleName(), message);
    }
}
