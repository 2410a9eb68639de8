/*
 * recaptchaCall asks RecaptchaClient for a token with the site key. When a token arrives, validate
 * posts it to the backend on the thread that delivered onToken, and the outcome is then posted to
 * the main thread. Client errors skip validation and also reach the watcher on the main thread.
 */
package com.renbevia.recaptchavalidation;

import android.os.Handler;
import android.os.Looper;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.config.ConfigConstantsMain;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Proves the session is used by a person: gets a reCAPTCHA token for the site key and has the
 * backend (host_name + /recaptcha/validate) accept it for the swarm session.
 */
public final class RecaptchaValidationManager {

    private RecaptchaValidationManager() {
    }

    public static void recaptchaCall(String sessionId, String siteKey, IValidateRecaptchaWatcher watcher) {
        // The handler is bound to the main looper, so the watcher is called on the main thread
        // whichever thread RecaptchaClient calls back on.
        Handler main = new Handler(Looper.getMainLooper());
        RecaptchaClient.execute(siteKey, new RecaptchaClient.Callback() {
            @Override
            public void onToken(String token) {
                // validate returns null on success and a message otherwise, so a single null check
                // picks the watcher call.
                String error = validate(sessionId, token);
                main.post(() -> {
                    if (error == null) {
                        watcher.onRecaptchaValidated();
                    } else {
                        watcher.onRecapthcaValidationError(error);
                    }
                });
            }

            @Override
            public void onError(String message) {
                main.post(() -> watcher.onRecapthcaValidationError(message));
            }
        });
    }

    /** Posts the token; null when the backend answers {"success": true}, else the reason. */
    private static String validate(String sessionId, String token) {
        try {
            // getString throws JSONException when host_name is missing, and the catch below turns
            // that into the returned error text.
            String host = ConfigParser.getInstance().getJsonByKey("main").getString(ConfigConstantsMain.ConfigJsonMainValueKey.HOST_NAME);
            HttpURLConnection connection = (HttpURLConnection) new URL(host + "/recaptcha/validate?session_id="
                    + URLEncoder.encode(sessionId, "UTF-8")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream body = connection.getOutputStream()) {
                body.write(token.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder reply = new StringBuilder();
            // For status 400 and above the error stream is read instead, so a JSON error body
            // still yields its "error" text rather than the IOException getInputStream would
            // throw.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    reply.append(line);
                }
            }
            JSONObject result = new JSONObject(reply.toString());
            // A missing or false "success" counts as rejection, and optString gives "" when there
            // is no "error", so a rejection never returns null and is never taken for success.
            return result.optBoolean("success") ? null : result.optString("error");
        } catch (IOException | JSONException e) {
            // Network and parse failures come back as text rather than being thrown, so the caller
            // always posts exactly one watcher call.
            return e.toString();
        }
    }
}
