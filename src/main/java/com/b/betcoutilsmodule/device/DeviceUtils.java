package com.b.betcoutilsmodule.device;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The device's ANDROID_ID (a 64-bit hex string, per app signing key and user).
     */
    public static String getDeviceAndroidId(Context context) {
        // The setting is read on every call; nothing is cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
