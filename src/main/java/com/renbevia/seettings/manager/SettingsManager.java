package com.renbevia.seettings.manager;

import android.content.Context;

import com.b.betcoutilsmodule.prefs.PrefsUtils;

/**
 * The player's stored settings (the view config's "settings" page).
 */
public final class SettingsManager {

    /** The "sound" setting turned off. */
    private static final String MUTED = "muted";

    private SettingsManager() {
    }

    /**
     * Reads the flag stored under "muted"; what an unset flag reads as is up to PrefsUtils.
     */
    public static boolean isMuted(Context context) {
        return PrefsUtils.getBoolean(context, MUTED);
    }
}
