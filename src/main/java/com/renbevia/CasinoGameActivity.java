/*
 * Sets up the screen shown after login. It draws the plain default background and fills one text
 * line from the intent's extras. It also opens the profile, and it lets other code drive the
 * loader and sign the player out. showLoader, hideLoader and logout each post their work through
 * runOnUiThread, so they may be called from any thread.
 */
package com.renbevia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renbevia.base.BaseCasinoAppActivity;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.views.LoaderView;
import com.renbevia.login.CasinoUserCommonManager;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

/**
 * The screen the player lands on after login: the player's info from the extras
 * CasinoUserCommonManager puts in, and the way to the profile and its account screens.
 */
public class CasinoGameActivity extends BaseCasinoAppActivity {

    private LoaderView loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_casino_game);
        defaultBackgroundColor();
        // The loader must be looked up here, before showLoader or hideLoader can use it.
        loader = findViewById(R.id.loader_lay);
        // A missing double extra shows as 0, and a missing boolean extra shows as the "no" text.
        Intent info = getIntent();
        ((TextView) findViewById(R.id.game_user_info)).setText(getString(R.string.game_user_info,
                info.getStringExtra(CasinoUserCommonManager.USER_NAME),
                info.getStringExtra(CasinoUserCommonManager.USER_ID),
                info.getStringExtra(CasinoUserCommonManager.USER_BALANCE),
                info.getStringExtra(CasinoUserCommonManager.USER_CURRENCY),
                info.getStringExtra(CasinoUserCommonManager.USER_BONUS_BALANCE),
                info.getDoubleExtra(CasinoUserCommonManager.CASINO_BONUS, 0),
                info.getDoubleExtra(CasinoUserCommonManager.CASINO_BONUS_WIN, 0),
                yesNo(info.getBooleanExtra(CasinoUserCommonManager.USER_VERIFY, false)),
                yesNo(info.getBooleanExtra(CasinoUserCommonManager.IS_USER_EXCLUDE, false))));
        findViewById(R.id.game_profile).setOnClickListener(v -> startActivity(new Intent(this, ProfileActivity.class)));
    }

    private String yesNo(boolean value) {
        return getString(value ? R.string.game_yes : R.string.game_no);
    }

    @Override
    public void showLoader() {
        // Posted to the main thread because the loader is a view and may be driven from a network
        // callback.
        runOnUiThread(loader::start);
    }

    @Override
    public void hideLoader() {
        runOnUiThread(loader::end);
    }

    /**
     * The player was signed out (reality check, profile): back to the welcome screen.
     */
    @Override
    public void logout() {
        runOnUiThread(() -> {
            // NEW_TASK together with CLEAR_TASK empties the whole task, so Back cannot return to
            // this screen or to any screen under it.
            startActivity(new Intent(this, WelcomeViewCasinoActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // Finishing ends this screen even if the flags have not yet removed it.
            finish();
        });
    }

    @Override
    public void logoutError() {
    }
}
