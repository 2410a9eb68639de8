package com.renbevia.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loader laid over a screen: hidden until {@link #start()}, hidden again by {@link #end()}. While
 * shown it takes the touches, so the screen below cannot be used.
 */
public class LoaderView extends FrameLayout {

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Clickable so the overlay takes touches while shown; a GONE view gets none, so the screen
        // works again after end().
        setClickable(true);
        setVisibility(View.GONE);
    }

    public void start() {
        setVisibility(View.VISIBLE);
    }

    public void end() {
        setVisibility(View.GONE);
    }
}
