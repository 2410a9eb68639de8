/*
 * Presenter for the welcome screen: it keeps the view it was built with, mutes the music stream
 * when saved settings say sound is muted, and registers a push token with the backend over the
 * shared socket. configureDeviceVolume reads the mute flag through SettingsManager and acts only
 * when it is set. sendFCMToken wraps the token and two fixed values in a packet and hands it to
 * the SwarmSocket singleton; each listener outcome calls the base handler and then writes a debug
 * log.
 */
package com.renbevia.welcome.presenter;

import android.util.Log;

import com.renbevia.base.BasePresenter;
import com.renbevia.models.packets.SendFCMTokenPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.seettings.manager.SettingsManager;
import com.renbevia.utils.AudioUtils;
import com.renbevia.welcome.WelcomeViewCasinoActivity;
import com.google.gson.JsonObject;

public class WelcomeViewPresenter extends BasePresenter implements IWelcomeViewPresenter {
    private IWelcomeView iWelcomeView;

    public WelcomeViewPresenter(IWelcomeView iWelcomeView) {
        this.iWelcomeView = iWelcomeView;
    }

    @Override
    public void configureDeviceVolume(WelcomeViewCasinoActivity welcomeViewCasinoActivity) {

        // When the flag is false nothing is changed, so this method never raises or restores the
        // volume.
        if (SettingsManager.isMuted(welcomeViewCasinoActivity)) {
            AudioUtils.muteMusicStreamVolume(welcomeViewCasinoActivity);
        }

    }

    public void sendFCMToken(final String token) {
        SendFCMTokenPacket sendFCMTokenPacket = new SendFCMTokenPacket();
        JsonObject params = new JsonObject();
        // The token is added as given, so a null token goes into the params object as a JSON null.
        params.addProperty("fcm_token", token);
        params.addProperty("source", "android");
        params.addProperty("app_type", "slots");

        sendFCMTokenPacket.setParams(params);
        // The method returns nothing, so the outcome of the send can be seen only through this
        // listener's callbacks.
        SwarmSocket.getInstance().send(sendFCMTokenPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> jsonObjectResponsePacket) {
                super.publishEvent(jsonObjectResponsePacket);
                Log.d("success", "success");
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                super.onSwarmError(defaultErrorPacket);
                Log.d("error", "error");
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                super.onBackendError(backendErrorModel);
                Log.d("backendError", "backendError");
            }
        });
    }

}
