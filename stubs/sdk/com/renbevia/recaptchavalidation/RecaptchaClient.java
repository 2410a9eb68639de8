/*
 * Stand-in for the reCAPTCHA client SDK (Google Play services' SafetyNet/reCAPTCHA), which needs a
 * Google service: it asks the backend stand-in's reCAPTCHA route for a token of the site key, as
 * the SDK gets one from Google after the device passes the check.
 */
package com.renbevia.recaptchavalidation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class RecaptchaClient {

    private static final String TOKEN_URL = "http://127.0.0.1:18765/recaptcha/token?k=";

    /** Hears the token, or why there is none; called on a background thread. */
    public interface Callback {
        void onToken(String token);

        void onError(String message);
    }

    private RecaptchaClient() {
    }

    public static void execute(String siteKey, Callback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(TOKEN_URL
                        + URLEncoder.encode(siteKey, "UTF-8")).openConnection();
                connection.setRequestMethod("POST");
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    callback.onError("reCAPTCHA refused: HTTP " + code);
                    return;
                }
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    callback.onToken(reader.readLine());
                }
            } catch (IOException e) {
                callback.onError(e.toString());
            }
        }, "recaptcha").start();
    }
}
