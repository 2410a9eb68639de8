package com.renbevia.common.commonModel;

import android.content.Context;

/**
 * What the user common module needs to open login and registration for a host app: the host
 * screen, the form URLs, site, language, partner key, app type and swarm session.
 */
public class UserCommonModel {

    /**
     * Every field but finishLoginActivity is fixed at construction.
     */
    private final Context context;
    private final String loginUrl;
    private final String registrationUrl;
    private final int siteId;
    private final String language;
    private final String partnerSharedKey;
    private final UserCommonType userCommonType;
    private final String sessionId;
    /**
     * The only mutable field. setFinishLoginActivity can change it after the login screen was
     * configured.
     */
    private boolean finishLoginActivity;

    /**
     * @param siteId -1 when unknown; login and registration refuse to open then
     */
    public UserCommonModel(Context context, String loginUrl, String registrationUrl, int siteId, String language,
                           String partnerSharedKey, UserCommonType userCommonType, String sessionId,
                           boolean finishLoginActivity) {
        // Values are stored as given, with no checks. Null URLs and a siteId of -1 reach the
        // callers unchanged.
        this.context = context;
        this.loginUrl = loginUrl;
        this.registrationUrl = registrationUrl;
        this.siteId = siteId;
        this.language = language;
        this.partnerSharedKey = partnerSharedKey;
        this.userCommonType = userCommonType;
        this.sessionId = sessionId;
        this.finishLoginActivity = finishLoginActivity;
    }

    public Context getContext() {
        return context;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getLanguage() {
        return language;
    }

    public String getPartnerSharedKey() {
        return partnerSharedKey;
    }

    public UserCommonType getUserCommonType() {
        return userCommonType;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Whether the login screen closes itself once the user is logged in.
     */
    public boolean isFinishLoginActivity() {
        return finishLoginActivity;
    }

    public void setFinishLoginActivity(boolean finishLoginActivity) {
        this.finishLoginActivity = finishLoginActivity;
    }
}
