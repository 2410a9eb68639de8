/*
 * Answers whether the device has a connected network by asking ConnectivityManager for the active
 * network on each call.
 */
package com.b.betcoutilsmodule.network.network_connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public final class NetworkConnectionUtil {

    private final ConnectivityManager connectivityManager;

    private NetworkConnectionUtil(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Builds a new instance on every call, and nothing is cached.
     */
    public static NetworkConnectionUtil get(Context context) {
        return new NetworkConnectionUtil(context);
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network at all counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
