/*
 * Gson fills this from a registration reply's data through the @SerializedName names: one
 * "details" object holding the token, user name, currency name and uid, exposed through getters
 * only.
 */
package com.renbevia.network.network.swarm.model.authentication.registration;

import com.google.gson.annotations.SerializedName;

/**
 * Reply data of a successful registration: {"details": {"jwe_token", "username", "currency_name",
 * "uid"}}.
 */
public class RegistrationResponse {

    /**
     * Gson leaves this null when the reply has no "details", so callers must check it before
     * calling getDetails() accessors.
     */
    @SerializedName("details")
    private Details details;

    public Details getDetails() {
        return details;
    }

    public static class Details {

        @SerializedName("jwe_token")
        private String jweToken;
        @SerializedName("username")
        private String userName;
        @SerializedName("currency_name")
        private String currencyName;
        /**
         * Held as a String, so a uid sent as a JSON number is read as its text.
         */
        @SerializedName("uid")
        private String uid;

        public String getJweToken() {
            return jweToken;
        }

        public String getUserName() {
            return userName;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public String getUid() {
            return uid;
        }
    }
}
