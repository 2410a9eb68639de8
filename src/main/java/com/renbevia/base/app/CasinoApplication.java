/*
 * Runs base application setup, then registers an AppLifecycleTracker for all activity lifecycle
 * callbacks.
 */
package com.renbevia.base.app;

import com.b.betcobasemodule.application.BetCoApplication;

public class CasinoApplication extends BetCoApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());
    }
}
