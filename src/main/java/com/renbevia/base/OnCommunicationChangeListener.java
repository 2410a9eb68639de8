package com.renbevia.base;

import android.app.Activity;

/**
 * What the parts of a casino screen (and the login flow) ask of the screen's activity.
 */
public interface OnCommunicationChangeListener {

    boolean isLandscapeOrientation();

    void goBack();

    void hideKeyboard();

    OnNetworkStateChangeListener getOnNetworkStateChangeListener();

    void setOnNetworkStateChangeListener(OnNetworkStateChangeListener onNetworkStateChangeListener);

    Backable getOnBackPressedListener();

    void setOnBackPressedListener(Backable onBackPressedListener);

    void finishBetActivity();

    /**
     * Signs the player in from this screen, first asking in a dialog when signInVisibility is true.
     */
    void signIn(Activity activity, boolean signInVisibility);

    <T> boolean isNull(T object);

    void showLoader();

    void hideLoader();
}
