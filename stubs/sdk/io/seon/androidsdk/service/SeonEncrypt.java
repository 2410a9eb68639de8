/*
 * Stand-in for the SEON SDK's SeonEncrypt (io.seon.androidsdk.service), which no package registry
 * serves. No encryption key is configured here, so there is no IV and the payload goes as plain
 * UTF-8.
 */
package io.seon.androidsdk.service;

import java.nio.charset.StandardCharsets;

public class SeonEncrypt {

    /**
     * The IV of the configured key: none.
     */
    static byte[] a() {
        return null;
    }

    byte[] a(String payload, byte[] iv) {
        return payload.getBytes(StandardCharsets.UTF_8);
    }
}
