/*
 * Runs the multi-page sign-up screen. onCreate builds a RegistrationPresenter from the configured
 * registration-screen URL. The presenter returns the pages through onViewCreated and then drives
 * paging: the next, back and register buttons call into it, and it reports the current page
 * through onPageChangeListener. On success, onRegistrationSuccessListener sends fraud data and a
 * tracking event. registrationDoneListener shows a confirmation dialog whose confirm action stores
 * the token, notifies the common listener and returns a result to LoginActivity.
 */
package com.renbevia.common.registration.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.betcoutilsmodule.device.DeviceUtils;
import com.renbevia.common.R;
import com.renbevia.common.appsFlyerApi.AppsFlyerManager;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.registration.listener.RegistrationDoneListener;
import com.renbevia.common.registration.listener.SmsVerificationListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.listener.ViewChangeListener;
import com.renbevia.common.registration.presenter.RegistrationPresenter;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.registration.view.viewBuilder.Page;
import com.renbevia.common.seonFraudApi.SeonRequestManager;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.common.utils.Utils;
import com.renbevia.network.network.swarm.model.authentication.registration.RegistrationResponse;
import com.google.gson.JsonObject;

import java.util.List;

public class RegistrationActivity extends BaseActivity implements ViewChangeListener,
        RegistrationDoneListener, SystemHideListener, SmsVerificationListener {

    private RegistrationPresenter registrationPresenter;
    private Button nextBtn;
    private TextView previousButton;
    private TextView pageTittleView;
    private Button registerBtn;
    private NonSwipingViewPager viewPager;
    /**
     * Boolean extra that LoginActivity.onActivityResult reads to learn that a user was registered.
     */
    public static final String IS_USER_REGISTERED = "is_user_registered";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUI();
        setTheme(R.style.AppThemeUserCommon);
        setContentView(R.layout.activity_registration_usercommon);
        setLoader(findViewById(R.id.loader_lay));
        // The registration-screen URL comes from ConfigurationUtils, so it must be set before this
        // activity starts.
        registrationPresenter = new RegistrationPresenter(this, this, getResources().getString(R.string.config_host),
                ConfigurationUtils.getInstance().getRegistrationScreenUrl(), this, getSwarmLocale(), this);
        registrationPresenter.setRegistrationDoneListener(this);
        configureBackground();
    }

    @Override
    public void onViewCreated(List<Page> pages) {
        viewPager = findViewById(R.id.viewPager);
        // With swiping disabled, the page changes only through setCurrentItem in
        // onPageChangeListener.
        viewPager.disableSwipe(true);
        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(pages);
        pageTittleView = findViewById(R.id.page_title);
        TextView btnSignIn = findViewById(R.id.page_subTitle);
        btnSignIn.setText(getResources().getString(R.string.sign_in));
        // Starts a new LoginActivity and leaves this activity on the back stack.
        btnSignIn.setOnClickListener(v -> startActivity(new Intent(RegistrationActivity.this, LoginActivity.class)));
        ImageView backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> RegistrationActivity.this.onBackPressed());
        viewPager.setAdapter(customPagerAdapter);

        nextBtn = findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(v -> {
            Utils.closeKeyboard(RegistrationActivity.this, nextBtn);
            registrationPresenter.nextPageClicked();
        });
        registerBtn = findViewById(R.id.btn_register);
        registerBtn.setOnClickListener(v -> {
            Utils.closeKeyboard(RegistrationActivity.this, registerBtn);
            registrationPresenter.registrationDone();
        });
        previousButton = findViewById(R.id.reg_btn_back);
        previousButton.setOnClickListener(v -> registrationPresenter.previousPageClicked());
        AppsFlyerManager.getInstance().trackRegistrationScreenOpenEvent(this);
    }

    @Override
    public void onPageChangeListener(int currentScreen, String pageName, boolean isLastPage, boolean isFirstPage) {
        // pageName must be the name of a string resource. For an unknown name, getIdentifier
        // returns 0, and getString(0) then throws Resources.NotFoundException.
        pageTittleView.setText(getString(getResources().getIdentifier(pageName, "string", getPackageName())));
        viewPager.setCurrentItem(currentScreen);
        // The first page hides Back. The last page replaces Next with Register, and every other
        // page shows Next with Register hidden.
        if (isFirstPage) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
        if (isLastPage) {
            nextBtn.setVisibility(View.GONE);
            registerBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        } else {
            nextBtn.setVisibility(View.VISIBLE);
            registerBtn.setVisibility(View.GONE);
        }
    }


    @Override
    public void showError(String message) {
        // Unlike LoginActivity, a dialog is shown even when the message is empty.
        runOnUiThread(() -> {
            stopLoader();
            DialogUtils.showConfirmationDialog(RegistrationActivity.this, getString(R.string.error), message, null, null);
        });
        // Recorded for every error, on the thread that called showError.
        AppsFlyerManager.getInstance().trackRegistrationFailEvent(this);
    }

    @Override
    public void registrationDoneListener(RegistrationResponse registrationResponse) {
        // Storing the token, calling the common listener and returning the result all happen only
        // in the dialog's confirm callback, not when the dialog appears.
        runOnUiThread(() -> {
            stopLoader();
            DialogUtils.showConfirmationDialog(RegistrationActivity.this,
                    getString(R.string.successful_key), getString(R.string.registration_successful), null, view -> {
                        PreferenceUtil.writeInSharedPref(RegistrationActivity.this, PreferenceUtil.TOKEN, registrationResponse.getDetails().getJweToken());
                        // The common listener must be set, because it is called without a check.
                        ConfigurationUtils.getInstance().getCommonListener().registrationResponse(registrationResponse.getDetails().getUserName(), registrationResponse.getDetails().getCurrencyName(), registrationResponse.getDetails().getUid());

                        Intent intent = new Intent();
                        intent.putExtra(IS_USER_REGISTERED, true);
                        // The request code is sent as the result code because LoginActivity checks resultCode
                        // against REGISTRATION_ACTIVITY_REQUEST_CODE.
                        setResult(LoginActivity.REGISTRATION_ACTIVITY_REQUEST_CODE, intent);
                        finish();
                    });
        });
    }

    @Override
    public void onRequestSendListener() {
        // The loader is stopped by showError or registrationDoneListener.
        startLoader();
    }

    @Override
    public void onRegistrationSuccessListener(JsonObject jsonObject) {
        // Passes false in the argument where LoginActivity passes true for the same call.
        new SeonRequestManager().sendSeonData(jsonObject, false, ConfigurationUtils.getInstance().getSessionId(), DeviceUtils.getDeviceAndroidId(this));
        AppsFlyerManager.getInstance().trackRegistrationSuccessEvent(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    @Override
    public void systemHide() {
        hideSystemUI();
    }

    /**
     * These three SMS callbacks are required by the interface but do nothing on this screen, and
     * the loader is left as it is.
     */
    @Override
    public void onSendSmsForVerificationSuccess() {
        // nothing
    }

    @Override
    public void onUserNameIsEmpty() {
        //nothing here
    }

    @Override
    public void onSendSmsForVerificationFailure(String message) {
        //nothing here
    }
}
