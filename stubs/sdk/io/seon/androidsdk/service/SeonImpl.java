/*
 * Stand-in for the SEON SDK's SeonImpl (io.seon.androidsdk.service), which no package registry
 * serves: the members that SeonPostRequest calls, and the post that the SDK makes with it. The
 * SEON URL is the app config's main.seon_url.
 */
package io.seon.androidsdk.service;

import com.renbevia.appconfigmanager.entities.ConfigParser;

import java.util.Map;

public class SeonImpl {
    private final SeonEncrypt encrypt = new SeonEncrypt();

    /**
     * The URL the fingerprint is posted to.
     */
    String d() {
        return ConfigParser.getInstance().getJsonByKey("main").optString("seon_url");
    }

    /**
     * The payload encryptor.
     */
    SeonEncrypt a() {
        return encrypt;
    }

    /**
     * Posts the payload to {@link #d()} with these extra headers on a background thread; the
     * callback hears the answer.
     */
    public void send(String payload, Map<String, String> headers, SeonRequestCallback callback) {
        new SeonPostRequest(this, headers, callback).execute(d(), payload);
    }
}
