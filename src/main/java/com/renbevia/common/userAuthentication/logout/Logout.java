/*
 * Holds one integer and two strings that Gson maps to and from JSON under each field's
 * SerializedName key. The constructors cover each combination of fields a caller fills in.
 */
package com.renbevia.common.userAuthentication.logout;

import com.google.gson.annotations.SerializedName;

public class Logout {

    @SerializedName("source")
    private int source;
    @SerializedName("fcm_token")
    private String fcmToken;
    @SerializedName("jwe_token")
    private String jweToken;

    /**
     * Gson can build the object through this constructor and then set fields from JSON; unset
     * fields keep their defaults, 0 for source and null for the strings.
     */
    public Logout() { }

    public Logout(int source) {
        this.source = source;
    }

    /**
     * source stays 0 with this constructor.
     */
    public Logout(String fcmToken, String jweToken) {
        this.fcmToken = fcmToken;
        this.jweToken = jweToken;
    }

    public Logout(int source, String fcmToken, String jweToken) {
        this.source = source;
        this.fcmToken = fcmToken;
        this.jweToken = jweToken;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getJweToken() {
        return jweToken;
    }

    public void setJweToken(String jweToken) {
        this.jweToken = jweToken;
    }
}
