package com.renbevia.common.countries.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The caller's country as the geo API reports it, read by Gson.
 */
public class CountryDetails {

    /**
     * Each field is null when the reply lacks its key. Gson sets no defaults.
     */
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("ip")
    private String ip;

    public String getCountryCode() {
        return countryCode;
    }

    public String getIp() {
        return ip;
    }
}
