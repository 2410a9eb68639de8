/*
 * Names the keys of the "main" config section: feature switches, site and host identifiers, push
 * settings and the background entry, which ConfigManager reads and ConfigUtil caches. The nested
 * annotation keeps only source retention, so tagging a parameter with it documents the expected
 * keys without any check at runtime. Constants declared inside an annotation are implicitly public
 * static final strings.
 */
package com.renbevia.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ConfigConstantsMain {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigJsonMainValueKey {
        String VERSION_CODE = "versionCode";
        String SOURCE = "source";
        String HAVE_TOURNAMENT = "haveTournament";
        String HAVE_LOGIN_AFTER_REGISTRATION = "haveLoginAfterRegistration";
        String HAVE_PANIC_BUTTON = "havePanicButton";
        String HAVE_INFO_POPUP_AFTER_LOGIN = "haveInfoPopupAfterLogin";
        String HAVE_REGISTRATION = "haveRegistration";
        String HAVE_CAHSIR = "haveCashir";
        String HAVE_PUSH_ME_NOTIFICATIONS = "havePushMeNotifications";
        String HAVE_FCM_NOTIFICATIONS = "haveFCMNotification";
        String PUSH_ME_NOTIFICATIONS_TOPIC_NAME = "pushMeNotificationsTopicName";
        String NEED_TO_UNREGISTER_PUSHY = "needToUnRegisterPushyMeNotifications";
        String BACKGROUND = "background";
        String SITE_NAME = "site_name";
        String HOST_NAME = "host_name";
        String CMS_HOST = "cms_host";
        String SITE_ID = "site_id";
        String HAVE_USER_VERIFICATION = "haveUserVerification";

    }
}
