/*
 * Base for the promotions screens. It hides the system UI when created and again whenever the
 * window regains focus, so the screens stay full-screen after dialogs or app switches. The loader
 * methods only delegate to BaseActivity, and the presenter field is for subclasses.
 */
package com.renbevia.common.promotions.activities;

import android.os.Bundle;

import com.renbevia.common.bonuses.presenters.BaseBonusesPresenter;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.views.LoaderView;

public class PromotionsBaseActivity extends BaseActivity {
    protected BaseBonusesPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) hideSystemUI();
    }

    @Override
    public void setLoader(LoaderView loaderView) {
        super.setLoader(loaderView);
    }

    @Override
    public void startLoader() {
        super.startLoader();

    }

    @Override
    public void stopLoader() {
        super.stopLoader();
    }


}
