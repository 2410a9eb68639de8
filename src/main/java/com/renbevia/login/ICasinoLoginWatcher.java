package com.renbevia.login;

/**
 * Hears how the casino login flow (CasinoLoginManager) goes.
 */
public interface ICasinoLoginWatcher {

    void showNoInternetMessage();

    /**
     * The config could not be fetched, the socket could not get a session or the reCAPTCHA was
     * not validated.
     */
    void onCasinoLoginFailed();

    void onConfigUpdated();

    /**
     * The fetched config names a newer version of the app than this one.
     */
    void oldAppWasDetected();

    void onLoginSuccess();
}
