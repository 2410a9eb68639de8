package com.renbevia.utils;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    /**
     * Shows the message at the bottom of the screen; callable from any thread.
     */
    public static void showMessage(Activity activity, String message) {
        // Posted to the UI thread because views may only be touched there; anchored to the
        // activity's content root.
        activity.runOnUiThread(() -> Snackbar.make(activity.findViewById(android.R.id.content), message,
                Snackbar.LENGTH_LONG).show());
    }
}
