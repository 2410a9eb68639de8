package com.renbevia.common.utils;

import android.content.Context;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Density-independent pixels to pixels on this screen, rounded: 16 dp is 32 px at density 2.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
