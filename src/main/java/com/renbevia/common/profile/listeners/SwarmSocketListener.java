package com.renbevia.common.profile.listeners;

/**
 * Listener on socket response
 */
public interface SwarmSocketListener {

    void swarmSuccess();

    /**
     * BetLimitPresenter sends here both the socket error message and the backend's result text.
     */
    void swarmBackendError(String message);
}
