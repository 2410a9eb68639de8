/*
 * Stand-in for the SEON SDK's SeonRequestCallback (io.seon.androidsdk.service), which no package
 * registry serves: how SeonPostRequest reports the answer to its POST.
 */
package io.seon.androidsdk.service;

import java.util.List;
import java.util.Map;

public interface SeonRequestCallback {
    /**
     * Status 200 to 399.
     */
    void onComplete(int statusCode, String response, Map<String, List<String>> headers);

    void onFailure(int statusCode, String response, Map<String, List<String>> headers);
}
