/*
 * Base for cashier screens: keeps the system bars hidden and drives an optional loader view that
 * subclasses supply through setLoader.
 */
package com.renbevia.common.cashier.activities;

import android.os.Bundle;

import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.cashier.presenters.BaseCashierPresenter;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.views.LoaderView;

public abstract class BaseCashierActivity extends BaseActivity implements LoaderStartStopListener {

    protected BaseCashierPresenter presenter;
    protected LoaderView loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The system UI is hidden again whenever focus returns, not only at creation.
        if (hasFocus)
            hideSystemUI();
    }

    @Override
    public void setLoader(LoaderView loader) {
        this.loader = loader;
    }

    @Override
    public void startLoader() {
        // Without a loader this does nothing; otherwise the call is posted to the UI thread so it
        // can be made from any thread.
        if (loader != null) {
            runOnUiThread(() -> loader.start());
        }
    }

    @Override
    public void stopLoader() {
        if (loader != null) {
            runOnUiThread(() -> loader.end());
        }
    }
}
