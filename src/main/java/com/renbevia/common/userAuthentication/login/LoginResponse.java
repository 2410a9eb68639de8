package com.renbevia.common.userAuthentication.login;

import com.google.gson.annotations.SerializedName;

/**
 * Data of a login reply (login and login_encrypted). Status 4 asks for a two-factor code; a QR
 * code origin asks for a two-factor setup first.
 */
public class LoginResponse {

    /**
     * Gson leaves a field 0 or null when the reply omits it.
     */
    @SerializedName("user_id")
    private long userId;
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("jwe_token")
    private String jweToken;
    /**
     * 4 asks for a two-factor code; 0 means the reply had no status.
     */
    @SerializedName("authentication_status")
    private int authenticationStatus;
    @SerializedName("qr_code_origin")
    private String qrCodeOrigin;

    public long getUserId() {
        return userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getJweToken() {
        return jweToken;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public String getQrCodeOrigin() {
        return qrCodeOrigin;
    }
}
