package com.renbevia.common.profile.listeners;

/**
 * Listener for logout result
 */
public interface LogoutListnener {
    /**
     * on logout success
     */
    void logout();

    /**
     * on logout error
     */
    void logoutError();
}
