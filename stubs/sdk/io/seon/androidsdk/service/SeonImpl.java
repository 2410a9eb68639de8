/*
 * Stand-in for the SEON SDK's SeonImpl (io.seon.androidsdk.service), which no package registry
 * serves: the members that SeonPostRequest calls. The SEON URL is the app config's main.seon_url.
 */
package io.seon.androidsdk.service;

import com.renbevia.appconfigmanager.entities.ConfigParser;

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
}
