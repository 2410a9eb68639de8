package com.renbevia.common;

import com.google.gson.JsonObject;

/**
 * Callbacks from the user common module (login, registration, auto-login, profile) to the app
 * that hosts it.
 */
public interface CommonListener {

    /**
     * A step could not run, e.g. the model lacks a field; the text says which.
     */
    void error(String error);

    /**
     * Auto-login finished with this token; isEncrypted is true when the fingerprint prompt was
     * shown for it.
     */
    void autoLoginResponse(String token, boolean isEncrypted);

    void loginResponse(long userId, String token);

    void registrationResponse(String userName, String currencyName, String uid);

    /**
     * The user's profile as the backend sent it.
     */
    void getUserInformation(JsonObject info);

    void hideLoader();
}
