/*
 * Caches the string settings that ConfigManager reads from the parsed config, keyed by JSON field
 * name. On the first call for a key, get routes the name through a switch to one ConfigManager
 * getter, stores the result and returns it. Later calls return the stored value without touching
 * ConfigParser again. The map is private and this class never removes entries, so once a value is
 * read it stays fixed for the life of the process, and later config changes are not seen through
 * this path.
 */
package com.renbevia.config;

import java.util.Hashtable;

import org.json.JSONException;

public class ConfigUtil {
    /**
     * Hashtable synchronises each call and rejects null keys and values, so get(null) throws
     * NullPointerException at containsKey.
     */
    private static final Hashtable<String, String> cache = new Hashtable<>();

    /**
     * Both annotations have source retention, so they only document which constants are expected.
     * Any string compiles, and an unmatched one falls to the default case.
     */
    public static String get(@ConfigConstantsMain.ConfigJsonMainValueKey @ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey String key) throws JSONException {
        // The check and the later put are separate synchronised calls, so two threads asking for
        // the same new key may both call the getter. The second put then overwrites the first.
        if (!cache.containsKey(key)) {
            String value;
            // Case labels are field names, and the getter chosen decides which section is read:
            // for example "haveMainBalance" comes from "payment" and "swarm_websocket_url" from
            // "end_point".
            switch (key) {
                case ConfigConstantsMain.ConfigJsonMainValueKey.VERSION_CODE:
                    value = ConfigManager.getVersionCode();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.SITE_NAME:
                    value = ConfigManager.getSiteName();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.SITE_ID:
                    value = ConfigManager.getSiteId();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.HOST_NAME:
                    value = ConfigManager.getHostName();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.CMS_HOST:
                    value = ConfigManager.getCMSHost();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.SOURCE:
                    value = ConfigManager.getSourceId();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_TOURNAMENT:
                    value = ConfigManager.haveTournament();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_LOGIN_AFTER_REGISTRATION:
                    value = ConfigManager.haveLoginAfterRegistratio();
                    break;
                // Keys without a constant are matched by literal text, so they must match the
                // field names used in ConfigManager exactly.
                case "defaultCurrency":
                    value = ConfigManager.getDefaultCurrency();
                    break;
                case "swarm_websocket_url":
                    value = ConfigManager.getSwarmBaseUrl();
                    break;
                case "haveMainBalance":
                    value = ConfigManager.haveMainBalance();
                    break;
                case "apk_path_base_url":
                    value = ConfigManager.getApkPathBaseUrl();
                    break;
                case "file_path_base_url":
                    value = ConfigManager.getFilePathBaseUrl();
                    break;
                case "login_url":
                    value = ConfigManager.getLoginJsonUrl();
                    break;
                case "apk_name":
                    value = ConfigManager.getApkName();
                    break;
                case "registration_url":
                    value = ConfigManager.getRegistrationJsonUrl();
                    break;
                case "old_package_name":
                    value = ConfigManager.getOldPackageName();
                    break;
                case ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.SLOTS_HOST:
                    value = ConfigManager.getSlotsHost();
                    break;
                case ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.SLIDER_HOST:
                    value = ConfigManager.getSlideHost();
                    break;
                case ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.GAME_BASE_URL:
                    value = ConfigManager.getGameBaseUrl();
                    break;
                case ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.GAME_EXIT_URL:
                    value = ConfigManager.getGameExitUrl();
                    break;
                case ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.JACKPOT_URL:
                    value = ConfigManager.getJackpotUrl();
                    break;
                case "haveGamblingCommission":
                    value = ConfigManager.haveGamblingCommition();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_USER_VERIFICATION:
                    value = ConfigManager.haveUserVerification();
                    break;
                case "hasDefaultBackground":
                    value = ConfigManager.hasDefaultBAckground();
                    break;
                // An absent notification flag yields an empty string rather than an exception, and
                // that empty string is cached like any other value.
                case ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_PUSH_ME_NOTIFICATIONS:
                    value = ConfigManager.havePushMeNotifications();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_FCM_NOTIFICATIONS:
                    value = ConfigManager.haveFCMNotification();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.PUSH_ME_NOTIFICATIONS_TOPIC_NAME:
                    value = ConfigManager.pushMeNotificationsTopicName();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.NEED_TO_UNREGISTER_PUSHY:
                    value = ConfigManager.needToUnregisterPushy();
                    break;
                /*--- lucky wheel details ---*/
                case ConfigConstantsCasinoGameBaseUrls.ConfigJsonCasinoGameBaseUrlValueKey.LUCKY_WHEEL_BASE_URL:
                    value = ConfigManager.getLuckyWheelUrl();
                    break;
                // An unknown key yields an empty string, which is cached too, so a misspelt key
                // quietly returns "" on every call instead of failing.
                default:
                    value = "";

            }

            // Reached only when the getter returned normally. A JSONException skips the put, so a
            // failed lookup is not cached and is retried on the next call.
            cache.put(key, value);
        }

        // Reading back from the map serves both the freshly stored value and an earlier cached one
        // with a single return.
        return cache.get(key);

    }
}
