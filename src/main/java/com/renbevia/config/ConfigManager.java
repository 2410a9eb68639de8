/*
 * Reads single settings out of the app's parsed JSON configuration, one static getter per setting.
 * Each getter asks the ConfigParser singleton for a named section, such as "main",
 * "casino_game_base_urls", "android_update_urls", "payment", "end_point" or
 * "casino_license_config", and pulls one field from it, so nothing is cached here and every call
 * walks the parsed tree again. The string getters are dispatched and cached by ConfigUtil.get. The
 * Gson-mapped array and object getters and the Boolean flags are not routed through it, so they
 * re-read the config on each call. getAsBaseUrl is a plain string helper that needs no config.
 */
package com.renbevia.config;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.fragments.account.model.AccountMenuItem;
import com.renbevia.seettings.model.SettingsResponseItem;
import com.renbevia.seettings.model.language.LanguageResponseItem;
import com.renbevia.utils.GsonParserUtils;
import com.renbevia.welcome.models.CasinoBackground;

import org.json.JSONException;

public final class ConfigManager {

    // General options


    static String getSiteName() throws JSONException {
        // getString throws JSONException when the field is absent, so a config without "site_name"
        // fails here rather than yielding null.
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.SITE_NAME);
    }

    static String getSiteId() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.SITE_ID);
    }

    static String getHostName() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.HOST_NAME);
    }

    static String getCMSHost() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.CMS_HOST);
    }

    // Casino configurations

    static String getSlotsHost() throws JSONException {
        // The casino host and URL getters share one section and take their field names from
        // ConfigConstantsCasinoGameBaseUrls, so ConfigUtil can switch on the same constants.
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString(ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.SLOTS_HOST);

    }

    static String getSlideHost() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString(ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.SLIDER_HOST);

    }

    static String getGameBaseUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString(ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.GAME_BASE_URL);

    }

    static String haveGamblingCommition() throws JSONException {
        // Uses a literal field name with no constant, so ConfigUtil.get must be called with
        // exactly "haveGamblingCommission". The flag has its own section and comes back as text,
        // not parsed to a boolean.
        return ConfigParser.getInstance().getJsonByKey("casino_license_config").getString("haveGamblingCommission");

    }

    static String haveUserVerification() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_USER_VERIFICATION);

    }

    static String getJackpotUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString(ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.JACKPOT_URL);

    }

    /*--- Lucky wheel details ---*/
    static String getLuckyWheelUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString(ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.LUCKY_WHEEL_BASE_URL);
    }

    /**
     * Requires at least one "/"; a URL already ending in "/" is returned unchanged, a bare
     * scheme and host gets a "/" added, otherwise everything after the last "/" is dropped.
     */
    public static String getAsBaseUrl(final String url) {
        // A null url fails here with NullPointerException, and a string with no slash, such as
        // "example", is rejected outright.
        if (!url.contains("/")) {
            throw new IllegalArgumentException("Base Url must contain /");
        }
        if (url.endsWith("/")) {
            return url;
        }
        if (url.contains("://") && url.lastIndexOf("/") == url.indexOf("://") + 2) {
            return url + "/";
        }
        return url.substring(0, url.lastIndexOf("/") + 1);
    }

    //Sportsbook configurations

    static String getSwarmBaseUrl() throws JSONException {
        // The sportsbook socket address lives under "end_point" and is reached in ConfigUtil by
        // its raw field name.
        return ConfigParser.getInstance().getJsonByKey("end_point").getString("swarm_websocket_url");

    }

    // Payment

    static String haveMainBalance() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("payment").getString("haveMainBalance");

    }


    // Registration

    static String getSourceId() throws JSONException {
        // Registration values come from the "main" section, not from a section of their own.
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.SOURCE);
    }

    static String haveTournament() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_TOURNAMENT);
    }

    static String haveLoginAfterRegistratio() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_LOGIN_AFTER_REGISTRATION);
    }

    static String getGameExitUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString(ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.GAME_EXIT_URL);
    }


    // Update urls

    static String getApkPathBaseUrl() throws JSONException {
        // Every update getter reads "android_update_urls". ConfigUtil dispatches them by these
        // same literal field names, so renaming a field here needs the matching case changed
        // there.
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("apk_path_base_url");
    }

    static String getFilePathBaseUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("file_path_base_url");
    }

    public static String getLoginJsonUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("login_url");
    }

    public static String getApkName() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("apk_name");
    }

    public static String getRegistrationJsonUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("registration_url");
    }

    static String getOldPackageName() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("old_package_name");
    }

    static String getVersionCode() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.VERSION_CODE);
    }

    public static LanguageResponseItem[] getAvailableLanguages() throws JSONException {
        // Maps the "availableLanguages" array into LanguageResponseItem objects. A missing array
        // throws JSONException before Gson parsing starts.
        return GsonParserUtils.parse(ConfigParser.getInstance().getJsonByKey("main").getJSONArray("availableLanguages"),
                LanguageResponseItem[].class);

    }

    public static SettingsResponseItem[] getSettings() throws JSONException {
        // Unlike the other getters, this reads through getViewJsonByKey, a separate lookup on
        // ConfigParser, and takes the "settings" array inside the "settings" entry.
        return GsonParserUtils.parse(ConfigParser.getInstance().getViewJsonByKey("settings").getJSONArray("settings"),
                SettingsResponseItem[].class);
    }

    static String getDefaultCurrency() throws JSONException {
        // Two levels deep: the "registration" object inside "main" must exist, or getJSONObject
        // throws before "defaultCurrency" is read.
        return ConfigParser.getInstance().getJsonByKey("main").getJSONObject("registration").getString("defaultCurrency");
    }

    public static AccountMenuItem[] getAccountMenuItems() throws JSONException {
        return GsonParserUtils.parse(ConfigParser.getInstance().getJsonByKey("main").getJSONArray("accountMenuItem"),
                AccountMenuItem[].class);
    }

    static String havePushMeNotifications() throws JSONException {
        // opt returns null for an absent key, so a config without this flag yields an empty string
        // instead of throwing. The section is fetched twice, once to test the key and once to read
        // it.
        return ConfigParser.getInstance().getJsonByKey("main").opt(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_PUSH_ME_NOTIFICATIONS) != null ? ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_PUSH_ME_NOTIFICATIONS) : "";
    }

    static String haveFCMNotification() throws JSONException {
        // Same absent-key handling as the push flag above, for "haveFCMNotification".
        return ConfigParser.getInstance().getJsonByKey("main").opt(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_FCM_NOTIFICATIONS) != null ? ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_FCM_NOTIFICATIONS) : "";
    }

    static String pushMeNotificationsTopicName() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.PUSH_ME_NOTIFICATIONS_TOPIC_NAME) != null ? ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.PUSH_ME_NOTIFICATIONS_TOPIC_NAME) : "";
    }

    static String needToUnregisterPushy() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.NEED_TO_UNREGISTER_PUSHY) != null ? ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.NEED_TO_UNREGISTER_PUSHY) : "";
    }

    public static CasinoBackground getBackground() throws JSONException {
        // Maps the whole "background" object onto CasinoBackground. hasDefaultBAckground below
        // reads a single field from that same object.
        return GsonParserUtils.parse(ConfigParser.getInstance().getJsonByKey("main").getJSONObject(ConfigConstantsMain.ConfigJsonMainValueKey.BACKGROUND), CasinoBackground.class);
    }

    public static String hasDefaultBAckground() throws JSONException{
        // Returns the flag as a string so that ConfigUtil can cache it under
        // "hasDefaultBackground".
        return ConfigParser.getInstance().getJsonByKey("main").getJSONObject(ConfigConstantsMain.ConfigJsonMainValueKey.BACKGROUND).getString("hasDefaultBackground");
    }

    public static Boolean havePanicButton() throws JSONException {
        // getBoolean accepts a JSON boolean or the strings "true" and "false", and throws
        // JSONException for a missing key or any other value. The result is boxed into Boolean.
        return ConfigParser.getInstance().getJsonByKey("main").getBoolean(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_PANIC_BUTTON);
    }

    public static Boolean haveInfoPopupAfterLogin() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getBoolean(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_INFO_POPUP_AFTER_LOGIN);
    }

    public static Boolean haveRegistration() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getBoolean(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_REGISTRATION);
    }

    public static Boolean haveCashir() throws JSONException {
        // The constant is spelled HAVE_CAHSIR, but the field it reads is "haveCashir".
        return ConfigParser.getInstance().getJsonByKey("main").getBoolean(ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_CAHSIR);
    }
}
