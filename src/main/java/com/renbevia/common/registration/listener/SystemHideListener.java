package com.renbevia.common.registration.listener;

/**
 * Asks the screen to hide the system bars again (e.g. after a dialog or the keyboard).
 */
public interface SystemHideListener {

    /**
     * RegistrationPresenter calls this after every page change.
     */
    void systemHide();
}
