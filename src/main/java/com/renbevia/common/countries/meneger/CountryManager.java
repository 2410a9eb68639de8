/*
 * Keeps a single shared instance that fetches country details from the geo API once and caches a
 * successful result. Later calls are answered from the cache straight away. Errors and failures
 * hand null to the listener and cache nothing, so the next call asks the API again. Only the most
 * recently registered listener receives a pending answer.
 */
package com.renbevia.common.countries.meneger;

import com.renbevia.common.countries.entity.CountryDetails;
import com.renbevia.common.countries.model.RequestsGeoAPIManager;

/**
 * class gives country details
 */
public class CountryManager implements RequestsGeoAPIManager.OnCountryDetailsGeoAPIResponseListener {
    private static CountryManager instance;
    private OnCountryDetailsListener onCountryDetailsListener;
    /**
     * Null until the first successful geo API response.
     */
    private CountryDetails countryDetails;

    public static CountryManager getInstance() {
        if (instance == null) {
            instance = new CountryManager();
        }
        return instance;
    }

    /**
     * @param onCountryDetailsListener country details callback
     */
    public void getCountryDetails(OnCountryDetailsListener onCountryDetailsListener) {
        // Stored before the request so the callbacks can reach it; a later call replaces it.
        this.onCountryDetailsListener = onCountryDetailsListener;
        if (countryDetails != null) {
            this.onCountryDetailsListener.onCountryDetailsProvided(countryDetails);
        } else {
            RequestsGeoAPIManager.getDataResultGeoAPI(this);
        }

    }

    @Override
    public void onCountryDetailsGeoAPISuccess(CountryDetails countryDetails) {
        this.countryDetails = countryDetails;
        onCountryDetailsListener.onCountryDetailsProvided(countryDetails);
    }

    @Override
    public void onCountryDetailsGeoAPIError() {
        // Nothing is cached here, so the next getCountryDetails call repeats the request.
        onCountryDetailsListener.onCountryDetailsProvided(null);
    }

    @Override
    public void onCountryDetailsGeoAPIFailure(Throwable t) {
        onCountryDetailsListener.onCountryDetailsProvided(null);
    }

    /**
     * listener that will give countryDetails, or null when the geo API could not tell them
     */
    public interface OnCountryDetailsListener {
        void onCountryDetailsProvided(CountryDetails countryDetails);
    }

}
