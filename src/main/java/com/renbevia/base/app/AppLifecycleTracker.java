/*
 * The app registers this as activity lifecycle callbacks. It tracks how many of the app's
 * activities are started, and after each start or stop it sets RealityCheckManager's foreground
 * flag.
 */
package com.renbevia.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renbevia.common.realitycheckservice.RealityCheckManager;

/**
 * Counts the app's started activities: the app is in the foreground (RealityCheckManager's flag)
 * while at least one is started.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts minus stops. Lifecycle callbacks arrive on the main thread, so no lock is used.
     */
    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        RealityCheckManager.getInstance().setAppForeground(true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        // When screen A opens screen B, B starts before A stops: the count goes 1→2→1. The flag
        // stays true across the switch and only drops when the count reaches 0.
        RealityCheckManager.getInstance().setAppForeground(startedActivities > 0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
