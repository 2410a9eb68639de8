package com.renbevia.common.countries.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The caller's country as the geo API reports it, read by Gson.
 */
public class CountryDetails {

    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_name")
    private String countryName;
    @SerializedName("city")
    private String city;
    @SerializedName("ip")
    private String ip;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCity() {
        return city;
    }

    public String getIp() {
        return ip;
    }
}
