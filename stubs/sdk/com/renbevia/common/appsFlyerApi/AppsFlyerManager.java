/*
 * Stand-in for the app's AppsFlyer event tracker (the AppsFlyer SDK is not a dependency here and
 * has no server to reach from this machine): each event is written to the Android log under the
 * tag "AppsFlyer" with its name and values, once initEventTracker has been called.
 */
package com.renbevia.common.appsFlyerApi;

import android.content.Context;
import android.util.Log;

public class AppsFlyerManager {

    private static final String TAG = "AppsFlyer";

    private static AppsFlyerManager instance;

    private boolean initialized;

    public static synchronized AppsFlyerManager getInstance() {
        if (instance == null) {
            instance = new AppsFlyerManager();
        }
        return instance;
    }

    public void initEventTracker(Context applicationContext) {
        initialized = true;
    }

    public void trackAppLaunchEvent(Context context) {
        track("app_launch", null);
    }

    public void trackLogInScreenOpenEvent(Context context) {
        track("login_screen_open", null);
    }

    public void trackLogInSuccessEvent(Context context, String userId) {
        track("login_success", "user_id=" + userId);
    }

    public void trackLogOutSuccessEvent(Context context) {
        track("logout_success", null);
    }

    public void trackRegistrationScreenOpenEvent(Context context) {
        track("registration_screen_open", null);
    }

    public void trackRegistrationSuccessEvent(Context context) {
        track("registration_success", null);
    }

    public void trackRegistrationFailEvent(Context context) {
        track("registration_fail", null);
    }

    public void trackDepositSuccessEvent(Context context, String amount) {
        track("deposit_success", "amount=" + amount);
    }

    public void trackWithdrawalSuccessEvent(Context context) {
        track("withdrawal_success", null);
    }

    private void track(String event, String values) {
        if (initialized) {
            Log.d(TAG, values == null ? event : event + " " + values);
        }
    }
}
