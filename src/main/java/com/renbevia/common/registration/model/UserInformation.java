package com.renbevia.common.registration.model;

import android.util.Log;

import com.renbevia.common.CommonListener;
import com.renbevia.common.profile.listeners.UserFirstCallListener;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.BasePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The logged-in player's profile as the backend last sent it, and the token of the login. The
 * profile is asked for with a subscribing "get" (source "user", what "profile"), so each later
 * change (e.g. of the balance) arrives here too.
 */
public class UserInformation {

    private static final String TAG = "userInformation";

    /**
     * Created lazily under the class lock. Nothing in this class clears it, the profile or the
     * token.
     */
    private static UserInformation instance;

    private JsonObject userInformationJson;
    private String autoToken;
    private UserFirstCallListener userFirstCallListener;
    private UpdateUserBalance updateUserBalance;

    /**
     * Told each time a profile update has arrived, e.g. to show the new balance; called off the
     * main thread.
     */
    public interface UpdateUserBalance {
        void onUserBalanceUpdated();
    }

    public static synchronized UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    public JsonObject getUserInformationJson() {
        return userInformationJson;
    }

    public String getAutoToken() {
        return autoToken;
    }

    public void setAutoToken(String autoToken) {
        this.autoToken = autoToken;
    }

    /**
     * The listener is told on the next profile that arrives; it clears itself when it should not
     * hear later ones.
     */
    public void setUserFirstCallListener(UserFirstCallListener userFirstCallListener) {
        this.userFirstCallListener = userFirstCallListener;
    }

    public void setUpdateUserBalance(UpdateUserBalance updateUserBalance) {
        this.updateUserBalance = updateUserBalance;
    }

    /**
     * Asks for the profile of the session's player and subscribes to its changes. Each profile that
     * arrives replaces the held one and goes to the CommonListener, then to the first-call
     * listener, then to the balance listener.
     */
    public void getAndUpdateUserInformation() {
        JsonObject what = new JsonObject();
        what.add("profile", new JsonArray());
        JsonObject params = new JsonObject();
        params.addProperty("source", "user");
        params.add("what", what);
        // With subscribe, the same listener below fires again for every later profile change.
        params.addProperty("subscribe", true);
        BasePacket packet = new BasePacket("get") {
        };
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                // data: {"data": {"profile": {"<user id>": profile}}}
                JsonObject profiles = responsePacket.getData().getAsJsonObject("data").getAsJsonObject("profile");
                // The profile map is keyed by user id, and the first entry is taken. An empty map
                // throws NoSuchElementException. The held profile is replaced before any listener
                // is told, so each listener reads the new one.
                userInformationJson = profiles.entrySet().iterator().next().getValue().getAsJsonObject();
                CommonListener commonListener = ConfigurationUtils.getInstance().getCommonListener();
                if (commonListener != null) {
                    commonListener.getUserInformation(userInformationJson);
                }
                // Read into a local so that a listener cleared from another thread between the
                // check and the call cannot cause a null access.
                UserFirstCallListener firstCallListener = userFirstCallListener;
                if (firstCallListener != null) {
                    firstCallListener.firstCall();
                }
                UpdateUserBalance balanceListener = updateUserBalance;
                if (balanceListener != null) {
                    balanceListener.onUserBalanceUpdated();
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                // Errors are only logged. No listener hears of them, and the held profile stays as
                // it was.
                Log.d(TAG, "profile: " + defaultErrorPacket.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                Log.d(TAG, "profile: " + backendErrorModel.getData().getResulText());
            }
        });
    }
}
