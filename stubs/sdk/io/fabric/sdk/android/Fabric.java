/*
 * Stand-in for the Fabric SDK (io.fabric.sdk.android), which no package registry serves: it only
 * records that Fabric was started with its kits, and reports nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Kit[] kits;

    public static void with(Context context, Kit... kits) {
        // Each call replaces the recorded kits, whereas the Fabric SDK keeps the setup from its
        // first call.
        Fabric.kits = kits;
    }

    public static boolean isInitialized() {
        return kits != null;
    }
}
