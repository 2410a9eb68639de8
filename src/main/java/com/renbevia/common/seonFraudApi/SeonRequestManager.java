package com.renbevia.common.seonFraudApi;

import android.util.Log;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.seon.androidsdk.service.SeonImpl;
import io.seon.androidsdk.service.SeonRequestCallback;

/**
 * Reports a login or a registration to SEON: the player's data, the backend session and the
 * device, posted by the SEON SDK to the app config's seon_url under the session id.
 */
public class SeonRequestManager {

    private static final String TAG = "SeonRequestManager";

    /**
     * @param userInformation the profile after a login, the registration fields after a
     *                        registration
     * @param isLogin         true for a login, false for a registration
     */
    public void sendSeonData(JsonObject userInformation, boolean isLogin, String sessionId, String deviceId) {
        // isLogin picks the action_type: account_login after a login, account_register after a
        // registration.
        JsonObject payload = new JsonObject();
        payload.addProperty("action_type", isLogin ? "account_login" : "account_register");
        payload.addProperty("session_id", sessionId);
        payload.addProperty("device_id", deviceId);
        // userInformation is added as given; a null becomes a JSON null under "user".
        payload.add("user", userInformation);
        // The session id goes both in the body and in the X-Session-Id header. Both callbacks only
        // log, so a failed report is not retried and the caller is not told.
        new SeonImpl().send(payload.toString(), Collections.singletonMap("X-Session-Id", sessionId), new SeonRequestCallback() {
            @Override
            public void onComplete(int statusCode, String response, Map<String, List<String>> headers) {
                Log.d(TAG, "sent: " + response);
            }

            @Override
            public void onFailure(int statusCode, String response, Map<String, List<String>> headers) {
                Log.d(TAG, "failed " + statusCode + ": " + response);
            }
        });
    }
}
