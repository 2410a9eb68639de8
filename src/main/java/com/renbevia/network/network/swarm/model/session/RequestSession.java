/*
 * Gson turns these final fields into the request_session params under their @SerializedName keys,
 * so the Java names can change without changing what is sent.
 */
package com.renbevia.network.network.swarm.model.session;

import com.google.gson.annotations.SerializedName;

/**
 * Params of request_session; "afec" carries the device id.
 */
public class RequestSession {

    @SerializedName("site_id")
    private final int siteId;
    @SerializedName("language")
    private final String language;
    @SerializedName("source")
    private final String source;
    @SerializedName("afec")
    private final String deviceId;

    public RequestSession(int siteId, String language, String source, String deviceId) {
        this.siteId = siteId;
        this.language = language;
        this.source = source;
        this.deviceId = deviceId;
    }
}
