/*
 * Takes the code typed by the player and sends it, with the auth token of the login held in
 * UserDataInfo, as a TwoFactorPacket built from the command field. UserDataInfo must already hold
 * that login before the confirm button is pressed. A success stores the returned auth token, then
 * asks for the profile and finishes the login only when the first profile arrives. Swarm and
 * backend errors both end in showError, which stops the loader and shows a dialog.
 */
package com.renbevia.common.twofactorauthenticator;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.b.betcoutilsmodule.device.DeviceUtils;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.profile.listeners.UserFirstCallListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.seonFraudApi.SeonRequestManager;
import com.renbevia.common.userAuthentication.login.LoginResponse;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.common.utils.swarmPacket.TwoFactorPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

/**
 * Code entry of a login that needs two-factor authentication (the login in UserDataInfo). The
 * code from the player's authenticator app is sent with the login's token; once the backend
 * accepts it the login completes as on the login screen: profile, stored tokens, CommonListener.
 */
public class TwoFactorAuthenticatorLoginActivity extends BaseActivity {

    /** What the confirm button sends; the setup screen confirms a new authenticator instead. */
    protected TwoFactorPacket.TwoFactorCommand command = TwoFactorPacket.TwoFactorCommand.APPLY_CODE;
    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setup subclass looks up its QR code views after super.onCreate, so this layout must
        // be set here first.
        setContentView(R.layout.activity_two_factor_authenticator_usercommon);
        configureBackground();
        setLoader(findViewById(R.id.loader_lay));

        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        TextView title = findViewById(R.id.page_title);
        title.setText(getString(R.string.two_factor_title));
        codeEt = findViewById(R.id.txt_two_factor_code);
        findViewById(R.id.btn_two_factor_confirm).setOnClickListener(v -> sendCode());
    }

    /**
     * The code is only trimmed, so an empty field is still sent and the backend's reply decides.
     */
    private void sendCode() {
        startLoader();
        JsonObject params = new JsonObject();
        params.addProperty("auth_token", UserDataInfo.getInstance().getLoginResponse().getAuthToken());
        params.addProperty("code", codeEt.getText().toString().trim());
        // APPLY_CODE by default; the setup subclass sets CONFIRM_SETUP before calling
        // super.onCreate, so the field is already final in value when this runs.
        TwoFactorPacket packet = new TwoFactorPacket(command);
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<LoginResponse>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<LoginResponse> response) {
                // The token from the reply is stored before completeLogin, so it is in place when
                // the profile is requested.
                UserInformation.getInstance().setAutoToken(response.getData().getAuthToken());
                completeLogin(response.getData());
            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {
                showError(error.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                // TextUtils.isEmpty treats null and "" alike, so a backend error with no details
                // falls back to its result text.
                String details = error.getData().getDetails();
                showError(TextUtils.isEmpty(details) ? error.getData().getResulText() : details);
            }
        });
    }

    /**
     * The same completion as the login screen's: it waits for the first profile, then stores the
     * tokens (and auto-login, if the player asked for it on the login screen) and reports the
     * login.
     */
    private void completeLogin(LoginResponse loginResponse) {
        // The listener is set before getAndUpdateUserInformation below, so the first profile reply
        // cannot arrive before anyone waits for it.
        UserInformation.getInstance().setUserFirstCallListener(new UserFirstCallListener() {
            @Override
            public void firstCall() {
                // Cleared at once so that later profile updates do not run this completion a
                // second time.
                UserInformation.getInstance().setUserFirstCallListener(null);
                new SeonRequestManager().sendSeonData(UserInformation.getInstance().getUserInformationJson(), true,
                        ConfigurationUtils.getInstance().getSessionId(), DeviceUtils.getDeviceAndroidId(TwoFactorAuthenticatorLoginActivity.this));
                // Auto-login is only switched on here; when the player did not ask for it, the
                // stored flag is left as it was.
                if (UserDataInfo.getInstance().isRememberUser()) {
                    PreferenceUtil.writeInSharedPref(TwoFactorAuthenticatorLoginActivity.this, PreferenceUtil.AUTO_LOGIN_ENABLE, true);
                }
                PreferenceUtil.writeInSharedPref(TwoFactorAuthenticatorLoginActivity.this, PreferenceUtil.TOKEN, loginResponse.getJweToken());
                PreferenceUtil.writeInSharedPref(TwoFactorAuthenticatorLoginActivity.this, PreferenceUtil.AUTH_TOKEN, loginResponse.getAuthToken());
                // The pending login is dropped only after both of its tokens are saved, because
                // loginResponse is still read below.
                UserDataInfo.getInstance().setLoginResponse(null);
                ConfigurationUtils.getInstance().getCommonListener().loginResponse(loginResponse.getUserId(), loginResponse.getAuthToken());
                stopLoader();
                finish();
            }
        });
        UserInformation.getInstance().getAndUpdateUserInformation();
    }

    private void showError(String message) {
        // The loader and the dialog are views, so both are touched on the UI thread.
        runOnUiThread(() -> {
            stopLoader();
            DialogUtils.showConfirmationDialog(this, getString(R.string.error), message, null, null);
        });
    }
}
