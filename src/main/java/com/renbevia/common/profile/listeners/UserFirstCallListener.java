package com.renbevia.common.profile.listeners;

/**
 * Told when the first profile of a login has arrived in UserInformation.
 */
public interface UserFirstCallListener {

    /**
     * ProfileActivity removes itself as listener in here, so it is told only once.
     */
    void firstCall();
}
