/*
 * Holds the settings shared by the login and registration screens in one lazily created instance:
 * screen URLs, language, orientation, partner key, site id, session id, and the listeners for
 * login results and forced logout. Callers fill it through setters before opening the screens. The
 * activities then read from it: the screen URLs when they build their presenters, the session id
 * for fraud data, the common listener after a login or registration succeeds, and the finish-login
 * flag. Each getter returns the value last set, or the Java default (null, 0 or false) if none was
 * set.
 */
package com.renbevia.common.registration.utils;

import com.renbevia.common.CommonListener;
import com.renbevia.common.commonModel.UserCommonOrientation;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.listeners.LogoutListnener;

public class ConfigurationUtils {
    /**
     * The one shared instance. It is created on the first getInstance call and is kept from then
     * on.
     */
    private static ConfigurationUtils thisInstance;
    private String registrationScreenUrl;
    private String loginScreenUrl;
    private String language;
    private UserCommonOrientation screenOrientation;
    private String partnerRegistrationKey;
    private int siteId;
    /**
     * When true, LoginActivity finishes itself after its post-login profile callback has stored
     * the tokens.
     */
    private boolean isFinishLoginActivity;
    /**
     * LoginActivity and RegistrationActivity call this directly after a login or registration
     * succeeds, so it must be set before either flow completes.
     */
    private CommonListener commonListener;
    private UserCommonType userCommonType;
    /**
     * Passed to SeonRequestManager together with the device's Android id, both after login and
     * after registration.
     */
    private String sessionId;
    private LogoutListnener forceLogout;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private ConfigurationUtils() {
    }

    /**
     * Creates the instance on the first call, and every later call returns that same object, so
     * values set anywhere are seen everywhere.
     */
    public static ConfigurationUtils getInstance() {
        if (thisInstance == null) {
            thisInstance = new ConfigurationUtils();
        }
        return thisInstance;
    }

    public String getRegistrationScreenUrl() {
        return registrationScreenUrl;
    }

    public void setRegistrationScreenUrl(String registrationScreenUrl) {
        this.registrationScreenUrl = registrationScreenUrl;
    }

    public String getLoginScreenUrl() {
        return loginScreenUrl;
    }

    public void setLoginScreenUrl(String loginScreenUrl) {
        this.loginScreenUrl = loginScreenUrl;
    }

    public UserCommonOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(UserCommonOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPartnerRegistrationKey() {
        return partnerRegistrationKey;
    }

    public void setPartnerRegistrationKey(String partnerRegistrationKey) {
        this.partnerRegistrationKey = partnerRegistrationKey;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public CommonListener getCommonListener() {
        return commonListener;
    }

    public void setCommonListener(CommonListener commonListener) {
        this.commonListener = commonListener;
    }

    public UserCommonType getUserCommonType() {
        return userCommonType;
    }

    public void setUserCommonType(UserCommonType userCommonType) {
        this.userCommonType = userCommonType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isFinishLoginActivity() {
        return isFinishLoginActivity;
    }

    public void setFinishLoginActivity(boolean finishLoginActivity) {
        isFinishLoginActivity = finishLoginActivity;
    }

    public LogoutListnener getForceLogout() {
        return forceLogout;
    }

    public void setForceLogout(LogoutListnener forceLogout) {
        this.forceLogout = forceLogout;
    }
}
