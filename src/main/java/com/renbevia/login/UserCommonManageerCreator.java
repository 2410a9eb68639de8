package com.renbevia.login;

import android.content.Context;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.commonModel.UserCommonModel;
import com.renbevia.common.commonModel.UserCommonType;

/**
 * Builds the sign-in library's model for the casino app: the login and registration form URLs of
 * the config, and the site, language, partner key and session given.
 */
public final class UserCommonManageerCreator {

    /**
     * Only static methods; no instances.
     */
    private UserCommonManageerCreator() {
    }

    /**
     * finishLoginActivity and partnerSharedKey go into UserCommonModel unchanged, in the order its
     * constructor takes them.
     */
    public static UserCommonModel createUserCommon(Context context, String language, String sessionId, int siteId,
                                                   boolean finishLoginActivity, String partnerSharedKey) {
        ConfigParser config = ConfigParser.getInstance();
        // Both URLs come from the config's "android_update_urls"; optString gives "" for a missing
        // key instead of throwing.
        return new UserCommonModel(context, config.getJsonByKey("android_update_urls").optString("login_url"),
                config.getJsonByKey("android_update_urls").optString("registration_url"), siteId, language,
                partnerSharedKey, UserCommonType.Casino, sessionId, finishLoginActivity);
    }
}
