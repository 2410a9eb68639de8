package com.renbevia.login;

/**
 * Hears the outcome of CasinoAppConfigUpdater.
 */
public interface ICasinoAppConfigUpdateWatcher {

    /**
     * This comes before the version check, so it also precedes OldVersionAppWasDetected.
     */
    void onConfigUpdated();

    void onCasinoAppConfigUpdateError();

    /**
     * The config's versionCode is newer than this build's; the start stops here.
     */
    void OldVersionAppWasDetected();

    /**
     * The config is up to date: the next step connects the socket.
     */
    void connectToSwarm();
}
