package com.renbevia.common.twofactorauthenticator;

import com.renbevia.common.userAuthentication.login.LoginResponse;

/**
 * Holds a login that waits for its two-factor step, and whether the player asked to be
 * remembered, from the login screen to the two-factor screens.
 */
public class UserDataInfo {

    /**
     * One instance for the whole process; a login left here stays until setLoginResponse(null).
     */
    private static UserDataInfo instance;

    private LoginResponse loginResponse;
    private boolean rememberUser;

    /**
     * synchronized so two threads cannot create two instances.
     */
    public static synchronized UserDataInfo getInstance() {
        if (instance == null) {
            instance = new UserDataInfo();
        }
        return instance;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public boolean isRememberUser() {
        return rememberUser;
    }

    public void setRememberUser(boolean rememberUser) {
        this.rememberUser = rememberUser;
    }
}
