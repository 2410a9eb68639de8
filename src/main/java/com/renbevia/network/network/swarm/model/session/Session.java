/*
 * Gson fills sid from the request_session reply data, and it stays null when the reply has no
 * "sid".
 */
package com.renbevia.network.network.swarm.model.session;

import com.google.gson.annotations.SerializedName;

/**
 * Data of the request_session reply.
 */
public class Session {

    @SerializedName("sid")
    private String sid;

    public String getSid() {
        return sid;
    }
}
