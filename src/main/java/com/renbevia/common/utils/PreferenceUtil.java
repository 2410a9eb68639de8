/*
 * Reads and writes values in two separate SharedPreferences stores: a named private file chosen
 * from a user common type, and the app's default preferences. The writers take the type from
 * ConfigurationUtils, while the readers take it as an argument. A value reads back only when the
 * caller passes the same type that was configured at write time. The default-store methods never
 * see either named file.
 */
package com.renbevia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.registration.utils.ConfigurationUtils;

public class PreferenceUtil {

    /**
     * These key strings are what is stored on disk; changing one leaves data saved under the old
     * key unreachable.
     */
    public final static String AUTO_LOGIN_ENABLE = "auto_login_enable";
    public final static String TOKEN = "token";
    public final static String AUTH_TOKEN = "authToken";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String SEON_SESSION_ID = "seon_session_id";

    public static void writeInSharedPref(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // The file name is the type's string form plus "pref", or "usercommon_pref" when no type
        // is set; apply updates memory at once and writes to disk in the background.
        SharedPreferences.Editor editor = context.getSharedPreferences(ConfigurationUtils.getInstance().getUserCommonType() != null
                ? ConfigurationUtils.getInstance().getUserCommonType() + "pref" : "usercommon_pref", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void writeInSharedPref(Activity activity, String key, boolean value) {
        if (activity == null) {
            return;
        }
        SharedPreferences.Editor editor = activity.getSharedPreferences(ConfigurationUtils.getInstance().getUserCommonType() != null
                ? ConfigurationUtils.getInstance().getUserCommonType() + "pref" : "usercommon_pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The context must be non-null here, since there is no guard as in the writers; a missing key
     * reads as an empty string, and readBooleanFromPref likewise gives false.
     */
    public static String readFromPref(Context context, String key, UserCommonType userCommonType) {
        SharedPreferences preferences = context.getSharedPreferences(userCommonType != null ? userCommonType + "pref" : "usercommon_pref", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static boolean readBooleanFromPref(Activity activity, String key, UserCommonType userCommonType) {
        SharedPreferences preferences = activity.getSharedPreferences(userCommonType != null ? userCommonType + "pref" : "usercommon_pref", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public static String readString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void writeValue(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
