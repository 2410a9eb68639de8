package com.renbevia.common.profile.listeners;

import com.renbevia.common.cashier.model.BetLimit;

/**
 * Listener on the reply to a bet limits request
 */
public interface BetLimitListener {
    void onSwarmSuccess(BetLimit betLimit);

    /**
     * Gets the socket error message or the backend's result text.
     */
    void onSwarmBackendError(String error);
}
