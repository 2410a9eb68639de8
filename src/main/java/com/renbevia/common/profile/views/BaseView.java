package com.renbevia.common.profile.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the views that inflate their own layout into themselves; children stack vertically.
 */
public class BaseView extends LinearLayout {

    public BaseView(Context context) {
        super(context);
        // Set before any subclass inflates its layout, so every child stacks vertically.
        setOrientation(VERTICAL);
    }
}
