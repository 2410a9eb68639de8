package com.renbevia.welcome;

import android.os.Bundle;

import com.renbevia.R;
import com.renbevia.base.BaseCasinoAppActivity;
import com.renbevia.common.views.LoaderView;
import com.renbevia.login.CasinoLoginManager;
import com.renbevia.welcome.presenter.IWelcomeView;
import com.renbevia.welcome.presenter.WelcomeViewPresenter;

/**
 * First screen of the app: starts the login flow (config, socket session, partner config,
 * reCAPTCHA; login mode 1, so the sign-in library opens no page by itself) and offers sign-in and
 * registration. A player with auto-login on goes straight to the game screen.
 */
public class WelcomeViewCasinoActivity extends BaseCasinoAppActivity implements IWelcomeView {

    private CasinoLoginManager<WelcomeViewCasinoActivity> loginManager;
    private LoaderView loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_casino);
        defaultBackgroundAnimation();
        loader = findViewById(R.id.loader_lay);
        // The stored sound setting is applied before the login flow starts.
        new WelcomeViewPresenter(this).configureDeviceVolume(this);

        loginManager = new CasinoLoginManager<>(this, this);
        findViewById(R.id.welcome_sign_in).setOnClickListener(v -> loginManager.openLoginPage());
        findViewById(R.id.welcome_register).setOnClickListener(v -> loginManager.openRegistrationPage());
        // The loader covers the screen until the login flow calls hideLoader; the buttons above
        // are already wired by then.
        showLoader();
        loginManager.doLogin(1);
    }

    @Override
    public void showLoader() {
        // runOnUiThread lets login callbacks call this from any thread; on the main thread it runs
        // at once.
        runOnUiThread(loader::start);
    }

    @Override
    public void hideLoader() {
        runOnUiThread(loader::end);
    }

    @Override
    public void logout() {
    }

    @Override
    public void logoutError() {
    }
}
