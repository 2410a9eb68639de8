package com.b.betcobasemodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;

import androidx.core.graphics.ColorUtils;

import com.b.betcoutilsmodule.network.network_connection.NetworkConnectionUtil;

/**
 * Base activity that paints the default window background from the theme colours and reports
 * connectivity changes while it is started.
 */
public class BetCoBackgroundActivity extends BetCoBaseActivity {

    /**
     * Each frame shows for 4000 ms and fades in and out over 2000 ms, so one pass over both frames
     * takes about 8 s.
     */
    private static final int BACKGROUND_FRAME_DURATION = 4000;
    private static final int BACKGROUND_FADE_DURATION = 2000;
    /**
     * Weight of the second colour in blendARGB: the result is 85% background and 15% tint colour.
     */
    private static final float TINT_RATIO = 0.15f;

    /**
     * Reads the current state instead of the intent's extras, so every broadcast, the sticky one
     * included, ends in exactly one of the two callbacks.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkConnectionUtil.get(context).isConnected()) {
                networkConnected();
            } else {
                networkDisconnected();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The connectivity broadcast is sticky, so the current state is reported right away.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart, so the callbacks only come while the screen is
        // started.
        unregisterReceiver(connectivityReceiver);
        super.onStop();
    }

    /**
     * Called when the device has a connected network; subclasses override it.
     */
    public void networkConnected() {
    }

    /**
     * Called when the device has lost its network; subclasses override it.
     */
    public void networkDisconnected() {
    }

    /**
     * Window background that fades endlessly between two gradients from the theme's background
     * colour to a light tint of its primary and of its accent colour, so text stays readable.
     */
    public void defaultBackgroundAnimation() {
        int[] colors = themeColors();
        // Each channel is background × 0.85 + primary × 0.15, truncated. For example, a white
        // background and a black primary give 0xFFD8D8D8.
        int primaryTint = ColorUtils.blendARGB(colors[0], colors[1], TINT_RATIO);
        int accentTint = ColorUtils.blendARGB(colors[0], colors[2], TINT_RATIO);
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{colors[0], primaryTint}), BACKGROUND_FRAME_DURATION);
        animation.addFrame(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{colors[0], accentTint}), BACKGROUND_FRAME_DURATION);
        animation.setEnterFadeDuration(BACKGROUND_FADE_DURATION);
        animation.setExitFadeDuration(BACKGROUND_FADE_DURATION);
        animation.setOneShot(false);
        getWindow().setBackgroundDrawable(animation);
        animation.start();
    }

    /**
     * Plain window background: the theme's background colour with a light tint of its primary
     * colour.
     */
    public void defaultBackgroundColor() {
        int[] colors = themeColors();
        getWindow().setBackgroundDrawable(new ColorDrawable(ColorUtils.blendARGB(colors[0], colors[1], TINT_RATIO)));
    }

    /**
     * Background colour, colorPrimary and colorAccent of the current theme.
     */
    private int[] themeColors() {
        // Callers index by position: 0 is the background, 1 is the primary, 2 is the accent.
        return new int[]{themeColor(android.R.attr.colorBackground),
                themeColor(androidx.appcompat.R.attr.colorPrimary),
                themeColor(androidx.appcompat.R.attr.colorAccent)};
    }

    private int themeColor(int attr) {
        TypedArray attributes = obtainStyledAttributes(new int[]{attr});
        // An attribute the theme doesn't define reads as 0, which is fully transparent.
        int color = attributes.getColor(0, 0);
        // The array goes back to the pool, so the colour must be read before this line.
        attributes.recycle();
        return color;
    }
}
