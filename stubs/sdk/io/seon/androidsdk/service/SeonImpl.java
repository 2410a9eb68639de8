/*
 * Stand-in for the SEON SDK's SeonImpl (io.seon.androidsdk.service), which no package registry
 * serves: the members that SeonPostRequest calls, and the post that the SDK makes with it. The
 * SEON URL is the app config's main.seon_url.
 */
package io.seon.androidsdk.service;

import com.renbevia.appconfigmanager.entities.ConfigParser;

import java.lang.reflect.Field;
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
     * callback hears the answer. SeonPostRequest has no setters (the SDK's own code fills it), so
     * this stand-in fills its fields by reflection.
     */
    public void send(String payload, Map<String, String> headers, SeonRequestCallback callback) {
        SeonPostRequest request = new SeonPostRequest();
        set(request, "seon", this);
        set(request, "headers", headers);
        set(request, "callback", callback);
        request.execute(d(), payload);
    }

    private static void set(SeonPostRequest request, String name, Object value) {
        try {
            Field field = SeonPostRequest.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(request, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
