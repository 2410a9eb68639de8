package com.renbevia.login;

import android.content.Intent;

/**
 * Hears CasinoUserCommonManager's sign-in results.
 */
public interface ICasinoUserCommonManagerWatcher {

    /**
     * The player is signed in with this token (user id 0 when auto-login does not give it).
     */
    void onLoginResponse(String token, long userId);

    /**
     * The game screen, with the player's info as extras, should open.
     */
    void startActivityIntent(Intent intentUserInfo);
}
