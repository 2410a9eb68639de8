/*
 * Stand-in for the SEON SDK's NetworkProbe (io.seon.androidsdk.service), which no package registry
 * serves: asks the application's ConnectivityManager for a connected network.
 */
package io.seon.androidsdk.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.b.betcobasemodule.application.BetCoApplication;

public class NetworkProbe {

    static boolean e() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BetCoApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
