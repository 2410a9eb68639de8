package com.b.betcoutilsmodule.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values in the app's default shared preferences.
 */
public final class PrefsUtils {

    private PrefsUtils() {
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        // Throws ClassCastException when the key holds a non-boolean, e.g. a value stored as text
        // by putValue.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * A Boolean is stored as a boolean, so getBoolean reads it back; any other value is stored as
     * its text.
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value is stored as the text "null"; the key is not removed.
            editor.putString(key, String.valueOf(value));
        }
        // The value is in memory at once and written to disk later; write errors are not reported.
        editor.apply();
    }
}
