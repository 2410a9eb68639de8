package com.renbevia.common.registration.listener;

import com.renbevia.common.userAuthentication.login.LoginResponse;

/**
 * Sign-in through RegistrationPresenter; callbacks may arrive off the main thread.
 */
public interface LoginResponseListener {

    /**
     * Called after the response's auth token is already stored in UserInformation.
     */
    void loginResponseListener(LoginResponse loginResponse);

    /**
     * The login request has been sent.
     */
    void loginOnRequestSendListener();
}
