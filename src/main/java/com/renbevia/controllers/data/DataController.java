package com.renbevia.controllers.data;

import com.renbevia.models.User;

/**
 * Process-wide data of the casino app: the one User and whether the app launch was tracked.
 */
public final class DataController {

    private static DataController instance;

    /**
     * Final and created with the controller, so getUser never returns null and every caller shares
     * one User.
     */
    private final User user = new User();
    private boolean appsFlyerLaunched;

    private DataController() {
    }

    public static synchronized DataController getInstance() {
        if (instance == null) {
            instance = new DataController();
        }
        return instance;
    }

    public User getUser() {
        return user;
    }

    public boolean isAppsFlyerLaunched() {
        return appsFlyerLaunched;
    }

    /**
     * Held in memory only; a new process starts with false.
     */
    public void setAppsFlyerLaunched(boolean appsFlyerLaunched) {
        this.appsFlyerLaunched = appsFlyerLaunched;
    }
}
