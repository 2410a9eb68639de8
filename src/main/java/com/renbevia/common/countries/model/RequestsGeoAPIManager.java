/*
 * Fetches the caller's country with one HTTP GET per call to getDataResultGeoAPI. The request runs
 * on OkHttp's own threads, and every outcome is posted to the main looper, so listener code may
 * touch views. A non-2xx status leads to onCountryDetailsGeoAPIError. A body that Gson parses
 * leads to onCountryDetailsGeoAPISuccess. A network IOException, or a runtime exception while
 * reading or parsing, leads to onCountryDetailsGeoAPIFailure, so each call ends in one of these
 * three.
 */
package com.renbevia.common.countries.model;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.renbevia.common.countries.entity.CountryDetails;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.Constants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the geo API (main config "geo_api_url") for the caller's country; the answer reaches the
 * listener on the main thread.
 */
public class RequestsGeoAPIManager {

    /**
     * One shared client lets every call reuse the same connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void getDataResultGeoAPI(OnCountryDetailsGeoAPIResponseListener listener) {
        // Falls back to the built-in URL when the main config has no such key.
        String url = ConfigUtils.getInstance().getMainJson().optString(Constants.GEO_API_URL, Constants.GEO_API_URL_VALUE);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        mainHandler.post(listener::onCountryDetailsGeoAPIError);
                        return;
                    }
                    // A malformed body throws Gson's JsonSyntaxException, a RuntimeException,
                    // which the catch below turns into a failure.
                    CountryDetails countryDetails = new Gson().fromJson(response.body().charStream(), CountryDetails.class);
                    mainHandler.post(() -> listener.onCountryDetailsGeoAPISuccess(countryDetails));
                } catch (RuntimeException e) {
                    mainHandler.post(() -> listener.onCountryDetailsGeoAPIFailure(e));
                } finally {
                    // Runs on every path, including the early return for a bad status, and
                    // releases the connection back to the pool.
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onCountryDetailsGeoAPIFailure(e));
            }
        });
    }

    public interface OnCountryDetailsGeoAPIResponseListener {
        void onCountryDetailsGeoAPISuccess(CountryDetails countryDetails);

        /**
         * The geo API answered with a non-2xx status.
         */
        void onCountryDetailsGeoAPIError();

        void onCountryDetailsGeoAPIFailure(Throwable t);
    }
}
