package com.renbevia.login;

/**
 * Hears how the casino login flow (CasinoLoginManager) goes.
 */
public interface ICasinoLoginWatcher {

    void showNoInternetMessage();

    /**
     * The config could not be fetched or the socket could not get a session.
     */
    void onCasinoLoginFailed();

    void onConfigUpdated();

    /**
     * The fetched config names a newer version of the app than this one.
     */
    void oldAppWasDetected();

    void onLoginSuccess();
}
