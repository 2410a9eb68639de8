package com.b.betcobasemodule.application;

import android.app.Application;

/**
 * Base application: keeps the running instance so that code without a Context (config loading)
 * can reach the application.
 */
public class BetCoApplication extends Application {

    /**
     * Set once per process and never cleared.
     */
    private static BetCoApplication instance;

    /**
     * The running application; null until its onCreate has run.
     */
    public static BetCoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Anything that runs before this line, such as content providers, sees null.
        instance = this;
    }
}
