package com.renbevia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Density-independent pixels to pixels on this screen, rounded: 16 dp is 32 px at density 2.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Titles the screen's toolbar (R.id.main_toolbar) and makes its back button go back.
     */
    public static void setUpToolbar(Activity activity, CharSequence title) {
        // The screen must contain main_toolbar with page_title and back_button, or this throws.
        View toolbar = activity.findViewById(R.id.main_toolbar);
        ((TextView) toolbar.findViewById(R.id.page_title)).setText(title);
        toolbar.findViewById(R.id.back_button).setOnClickListener(v -> activity.onBackPressed());
    }
}
