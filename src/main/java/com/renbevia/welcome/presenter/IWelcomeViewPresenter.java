package com.renbevia.welcome.presenter;

import com.renbevia.welcome.WelcomeViewCasinoActivity;

/**
 * The welcome screen's presenter; it receives the activity itself as argument.
 */
public interface IWelcomeViewPresenter {
    /**
     * Applies the stored sound setting to the device's music volume.
     */
    void configureDeviceVolume(WelcomeViewCasinoActivity welcomeViewCasinoActivity);
}
