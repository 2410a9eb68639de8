package com.renbevia.utils;

import android.app.Activity;
import android.view.View;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Hides the navigation bar (immersive: it comes back on a swipe from the edge and hides again).
     */
    public static void hideBottomBar(Activity activity) {
        // LAYOUT_HIDE_NAVIGATION lays the content out as if the bar were hidden, so it does not
        // jump when the bar comes back.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
