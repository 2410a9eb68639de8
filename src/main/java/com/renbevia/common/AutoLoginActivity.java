/*
 * Screen that starts an app config update and signs in over the Swarm socket with a fixed username
 * and password. The session packet is sent first, and the login packet is sent from the session
 * reply's callback, so login always follows the session response. A login reply with code 0 shows
 * a profile button. A click opens ProfileActivity only if the config callback has already reported
 * result 0; otherwise it shows a dialog. On a permitted click, the auth token from that login
 * reply is stored in UserInformation before ProfileActivity starts.
 */
package com.renbevia.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.b.betcoutilsmodule.device.DeviceUtils;
import com.renbevia.appconfigmanager.obtainAppConfig.AppConfigUpdateController;
import com.renbevia.appconfigmanager.obtainAppConfig.IAppConfigUpdateView;
import com.renbevia.common.base.UserCommonBaseActivity;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.userAuthentication.login.LoginResponse;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.swarmPacket.LoginPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.session.RequestSession;
import com.renbevia.network.network.swarm.model.session.Session;
import com.renbevia.network.network.swarm.model.session.SessionPacket;
import com.google.gson.JsonObject;

public class AutoLoginActivity extends UserCommonBaseActivity implements IAppConfigUpdateView {

    private Button buttonProfile;
    /**
     * Set only by handleAppConfigResult when the result is 0. The profile button reads it, so it
     * stays false if the config never reports success.
     */
    private boolean canOpenProfile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before the layout is inflated so that the views pick up
        // AppThemeUserCommon.
        setTheme(R.style.AppThemeUserCommon);
        setContentView(R.layout.activity_auto_login_usercommon);
        buttonProfile = findViewById(R.id.button_profile);
        // The config request is started before sign-in, and nothing waits for it. The profile
        // button checks canOpenProfile to learn whether the config step has succeeded by click
        // time.
        getAppConfig();
        autoSignIn();
    }

    private void getAppConfig() {
        // Host and path of the config endpoint come from string resources. The outcome arrives
        // through handleAppConfigResult.
        new AppConfigUpdateController(this).updateAppConfig(getResources().getString(R.string.config_host), getResources().getString(R.string.config_path));
    }

    private void autoSignIn() {
        SessionPacket packet = new SessionPacket();
        // The site id is parsed from a string resource, so a non-numeric value throws
        // NumberFormatException here. The request also carries the Swarm locale, a fixed "4" and
        // the device's Android id.
        packet.setParams(new RequestSession(
                Integer.parseInt(getString(R.string.site_id)),
                getSwarmLocale(),
                "4",
                DeviceUtils.getDeviceAndroidId(this)
        ));
        SwarmSocket.getInstance().setUrl("wss://swarm.example/").connect();
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", "tester@mail.example");
        jsonObject.addProperty("password", "PASSWORD_PLACEHOLDER");
        SwarmSocket.getInstance().sendOnOpen(packet, new OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Session> sessionResponsePacket) {

                LoginPacket packet = new LoginPacket();
                packet.setParams(jsonObject);
                SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<LoginResponse>, DefaultErrorPacket, BackendErrorModel>() {
                    @Override
                    public void publishEvent(ResponsePacket<LoginResponse> responsePacket) {
                        // Only code 0 changes the button. Any other code leaves its visibility as
                        // it was and shows no message.
                        if (responsePacket.getCode() == 0) {
                            // The reply callback may run off the main thread, so the view changes
                            // are posted with runOnUiThread.
                            runOnUiThread(() -> {
                                buttonProfile.setVisibility(View.VISIBLE);
                                buttonProfile.setOnClickListener(v -> {
                                    // A click before the config has reported result 0 shows the
                                    // dialog and goes no further.
                                    if (!canOpenProfile) {
                                        DialogUtils.showConfirmationDialog(AutoLoginActivity.this, "", "Can't open Profile yet", null, null);
                                        return;
                                    }
                                    // The token is read from this login reply at click time, so
                                    // every click stores the same token.
                                    UserInformation.getInstance().setAutoToken(responsePacket.getData().getAuthToken());
                                    Intent intent = new Intent(v.getContext(), ProfileActivity.class);
                                    startActivity(intent);
                                });
                            });
                        }
                    }

                    @Override
                    public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                        // Socket errors on the login request are only logged; the button is left
                        // unchanged.
                        Log.d("userInformation", defaultErrorPacket.getMessage());
                    }
                });

            }
        });
    }

    @Override
    public void handleAppConfigResult(int result) {
        // Only result 0 enables the profile. Any other result leaves canOpenProfile as it was,
        // including a previous true.
        switch (result) {
            case 0:
                canOpenProfile = true;
                break;
        }
    }

    @Override
    public void prepareForAppConfigRequest() {

    }

    @Override
    public Context getContext() {
        // Returns the activity as the Context required by IAppConfigUpdateView.
        return this;
    }
}
