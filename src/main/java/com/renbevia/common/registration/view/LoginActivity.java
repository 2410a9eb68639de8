/*
 * Runs the sign-in screen. onCreate builds a RegistrationPresenter from the configured
 * login-screen URL. The presenter then hands the built pages to onViewCreated, which wires the
 * pager, the buttons and the optional SMS-code field. Sign-in passes the SMS code to the
 * presenter. loginResponseListener then routes the result either to a two-factor screen or to a
 * profile fetch, which stores the tokens, notifies the common listener and may finish the
 * activity. Registration opens either in a browser tab or as RegistrationActivity, whose result
 * returns to onActivityResult.
 */
package com.renbevia.common.registration.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

import com.b.betcoutilsmodule.device.DeviceUtils;
import com.renbevia.common.R;
import com.renbevia.common.appsFlyerApi.AppsFlyerManager;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.profile.listeners.UserFirstCallListener;
import com.renbevia.common.registration.listener.LoginResponseListener;
import com.renbevia.common.registration.listener.SmsVerificationListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.listener.ViewChangeListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.presenter.RegistrationPresenter;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.registration.view.viewBuilder.Page;
import com.renbevia.common.seonFraudApi.SeonRequestManager;
import com.renbevia.common.twofactorauthenticator.TwoFactorAuthenticatorConfirmFromLoginActivity;
import com.renbevia.common.twofactorauthenticator.TwoFactorAuthenticatorLoginActivity;
import com.renbevia.common.twofactorauthenticator.UserDataInfo;
import com.renbevia.common.userAuthentication.login.LoginResponse;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.common.utils.request.ActionType;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Objects;

public class LoginActivity extends BaseActivity implements ViewChangeListener,
        LoginResponseListener, SystemHideListener, SmsVerificationListener {

    /**
     * Key in the main config JSON. When the key is absent, the registration link is shown, because
     * the default is true.
     */
    public static final String HAVE_REGISTRATION = "haveRegistration";
    /**
     * Used as the request code when starting RegistrationActivity, and also as the result code
     * that RegistrationActivity sets on success.
     */
    public final static int REGISTRATION_ACTIVITY_REQUEST_CODE = 173;
    private RegistrationPresenter registrationPresenter;
    /**
     * Read after login to decide whether to remember the user and enable auto-login. It is
     * assigned in onViewCreated, so it is null until the pages are built.
     */
    private CheckBox checkBox;
    /**
     * Its text is sent with every sign-in click, even when the verification field stays hidden.
     */
    private TextInputEditText confirmationCodeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUI();
        setTheme(R.style.AppThemeUserCommon);
        setContentView(R.layout.activity_login_usercommon);
        setLoader(findViewById(R.id.loader_lay));
        // The activity is passed in several listener roles. The login-screen URL comes from
        // ConfigurationUtils, so it must be set before this activity starts.
        registrationPresenter = new RegistrationPresenter(this, this, getResources().getString(R.string.config_host),
                ConfigurationUtils.getInstance().getLoginScreenUrl(), this, getSwarmLocale(), this);
        registrationPresenter.setLoginResponseListener(this);
        configureBackground();
    }

    @Override
    public void onViewCreated(List<Page> pages) {
        Button verifyButton = findViewById(R.id.getVerificationCodeButton);
        TextInputLayout phoneVerificationCodeTil = findViewById(R.id.lay_verification);
        confirmationCodeEt = findViewById(R.id.verificationCodeEditText);
        // The verify button and code field stay hidden unless both conditions hold: the partner
        // manages SMS verification, and the restriction list contains the LOGIN action's value as
        // a string.
        boolean isSmsVerifyEnabled = ConfigUtils.getInstance().getMainJson().optBoolean("isSmsVerifyManagedByPartner", false);
        if (isSmsVerifyEnabled && ConfigUtils.getInstance().partnerConfigSmsRestrictions().contains(String.valueOf(ActionType.LOGIN.getValue()))) {
            verifyButton.setVisibility(View.VISIBLE);
            phoneVerificationCodeTil.setVisibility(View.VISIBLE);
        }

        CustomViewPager viewPager = findViewById(R.id.viewPager);
        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(pages);
        TextView titleTv = findViewById(R.id.page_title);
        titleTv.setText(getResources().getString(R.string.sign_in));
        TextView btnRegister = findViewById(R.id.page_subTitle);
        btnRegister.setText(getResources().getString(R.string.registration));
        btnRegister.setOnClickListener(v -> {
            // A non-empty registrationWebUrl opens in a Custom Tab and returns no result.
            // Otherwise the native RegistrationActivity starts for a result.
            if (!ConfigUtils.getInstance().getMainJson().optString("registrationWebUrl").isEmpty()) {
                openRegistrationInBrowser(ConfigUtils.getInstance().getMainJson().optString("registrationWebUrl"));
            } else {
                startActivityForResult(new Intent(v.getContext(), RegistrationActivity.class), REGISTRATION_ACTIVITY_REQUEST_CODE);
            }
        });

        btnRegister.setVisibility(checkRegistrationVisibility());
        ImageView backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> LoginActivity.this.onBackPressed());
        viewPager.setAdapter(customPagerAdapter);
        verifyButton.setOnClickListener(v -> getSmsVerificationCode());
        Button signInButton = findViewById(R.id.signIn_btn);
        // Objects.requireNonNull throws if getText returns a null Editable.
        signInButton.setOnClickListener(view -> registrationPresenter.signInClicked(Objects.requireNonNull(confirmationCodeEt.getText()).toString()));
        TextView forgotPassword = findViewById(R.id.forgotPassword);
        forgotPassword.setOnClickListener(v -> {
            // The web view is used only when the flag is true and a URL is configured. If either
            // is missing, the native reset screen opens instead.
            if (ConfigUtils.getInstance().getMainJson().optBoolean("haveWebViewForgotPassword", false) &&
                    !ConfigUtils.getInstance().getMainJson().optString("forgotPasswordWebUrl").isEmpty()) {
                forgotPasswordInWebView();
            } else {
                forgotPassword();
            }
        });
        // Assigned here, after the click listeners above are set; those listeners only read it
        // once a login response arrives.
        checkBox = findViewById(R.id.checkbox_autologin);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
        }
        // The main layout becomes visible only after the pager and all listeners are wired.
        findViewById(R.id.lay_main).setVisibility(View.VISIBLE);

        AppsFlyerManager.getInstance().trackLogInScreenOpenEvent(this);
    }

    private int checkRegistrationVisibility() {
        return ConfigUtils.getInstance().getMainJson().optBoolean(HAVE_REGISTRATION, true) ? View.VISIBLE : View.GONE;
    }

    /**
     * The loader started here is stopped by onSendSmsForVerificationSuccess (after a delay),
     * onSendSmsForVerificationFailure or onUserNameIsEmpty.
     */
    private void getSmsVerificationCode() {
        startLoader();
        registrationPresenter.getVerificationCodeClicked();
    }

    @Override
    public void onPageChangeListener(int currentScreen, String pageName, boolean isLastPage, boolean isFirstPage) {
    }

    public void forgotPassword() {
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }

    public void forgotPasswordInWebView() {
        startActivity(new Intent(this, ActivityForgotPasswordInWebView.class));
    }

    /**
     * The work is posted to the UI thread so the method can be called from any thread. A null or
     * empty message only stops the loader and shows no dialog.
     */
    @Override
    public void showError(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopLoader();
                if (!TextUtils.isEmpty(message)) {
                    DialogUtils.showConfirmationDialog(LoginActivity.this, getString(R.string.error), message, null, null);
                }
            }
        });
    }

    @Override
    public void loginResponseListener(LoginResponse loginResponse) {
        // A blank QR origin, or the literal text "null", skips two-factor setup. Then status 4
        // opens TwoFactorAuthenticatorLoginActivity, and any other status goes to the profile
        // fetch. A real QR origin opens the setup screen with it as the qr_code_extra extra. Both
        // two-factor branches first store the response and the remember-me choice in UserDataInfo
        // for the next activity.
        String qrCodeOrigin = loginResponse.getQrCodeOrigin();
        if (TextUtils.isEmpty(qrCodeOrigin) || "null".equalsIgnoreCase(qrCodeOrigin)) {
            if (loginResponse.getAuthenticationStatus() == 4) {
                UserDataInfo.getInstance().setLoginResponse(loginResponse);
                UserDataInfo.getInstance().setRememberUser(checkBox.isChecked());
                startTwoFactorAuthenticatorLogin();
            } else {
                getUserProfileInformation(loginResponse);
            }
        } else {
            UserDataInfo.getInstance().setLoginResponse(loginResponse);
            UserDataInfo.getInstance().setRememberUser(checkBox.isChecked());
            startTwoFactorAuthenticatorSetupView(qrCodeOrigin);
        }
        // Sent on every branch, including those that still need a two-factor step.
        AppsFlyerManager.getInstance().trackLogInSuccessEvent(this, String.valueOf(loginResponse.getUserId()));
    }

    @Override
    public void loginOnRequestSendListener() {
        startLoader();
    }

    /**
     * Sets a callback before starting the fetch. When it fires, it sends fraud data and enables
     * auto-login if the box is ticked. It then stores the JWE and auth tokens and notifies the
     * common listener, which must be set. Last, it stops the loader and finishes the activity only
     * when isFinishLoginActivity is true.
     */
    private void getUserProfileInformation(LoginResponse loginResponse) {
        UserInformation.getInstance().setUserFirstCallListener(new UserFirstCallListener() {
            @Override
            public void firstCall() {
                new SeonRequestManager().sendSeonData(UserInformation.getInstance().getUserInformationJson(), true, ConfigurationUtils.getInstance().getSessionId(), DeviceUtils.getDeviceAndroidId(LoginActivity.this));
                // Cleared so the login steps below run once, not on later profile updates.
                UserInformation.getInstance().setUserFirstCallListener(null);
                if (checkBox.isChecked()) {
                    PreferenceUtil.writeInSharedPref(LoginActivity.this, PreferenceUtil.AUTO_LOGIN_ENABLE, true);
                }
                PreferenceUtil.writeInSharedPref(LoginActivity.this, PreferenceUtil.TOKEN, loginResponse.getJweToken());
                PreferenceUtil.writeInSharedPref(LoginActivity.this, PreferenceUtil.AUTH_TOKEN, loginResponse.getAuthToken());
                ConfigurationUtils.getInstance().getCommonListener().loginResponse(loginResponse.getUserId(), loginResponse.getAuthToken());
                stopLoader();
                if (ConfigurationUtils.getInstance().isFinishLoginActivity()) {
                    LoginActivity.this.finish();
                }
            }
        });
        // Runs after the callback is registered, so the first profile result reaches it.
        UserInformation.getInstance().getAndUpdateUserInformation();
    }

    public void startTwoFactorAuthenticatorLogin() {
        stopLoader();
        startActivity(new Intent(this, TwoFactorAuthenticatorLoginActivity.class));
    }

    public void startTwoFactorAuthenticatorSetupView(String qrCodeOrigin) {
        stopLoader();
        Intent intent = new Intent(this, TwoFactorAuthenticatorConfirmFromLoginActivity.class);
        intent.putExtra("qr_code_extra", qrCodeOrigin);
        startActivity(intent);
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

    private void openRegistrationInBrowser(String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    @Override
    public void onSendSmsForVerificationSuccess() {
        // After the SMS is sent, the loader stays visible for 4000 ms before it stops.
        new Handler(Looper.getMainLooper()).postDelayed(this::stopLoader, 4000);
    }

    @Override
    public void onUserNameIsEmpty() {
        showError(getString(R.string.enter_username_register_view));
        stopLoader();
    }

    @Override
    public void onSendSmsForVerificationFailure(String message) {
        stopLoader();
        showError(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares resultCode with the request-code constant, because RegistrationActivity sets
        // that value as its result code. A back press returns RESULT_CANCELED, and this check
        // ignores it.
        if (resultCode == REGISTRATION_ACTIVITY_REQUEST_CODE) {
            if (data != null) {
                boolean isUserRegistered = data.getBooleanExtra(RegistrationActivity.IS_USER_REGISTERED, false);
                // haveLoginAfterRegistration defaults to false here, so the loader starts only
                // when the flag is set and the registration succeeded.
                if (isUserRegistered && ConfigUtils.getInstance().getMainJson().optBoolean("haveLoginAfterRegistration")) {
                    startLoader();
                }
            }
        }
    }
}
