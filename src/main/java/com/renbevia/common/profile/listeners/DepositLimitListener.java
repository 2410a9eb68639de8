package com.renbevia.common.profile.listeners;

import com.renbevia.common.cashier.model.DepositLimit;

/**
 * Listener on the reply to a deposit limits request
 */
public interface DepositLimitListener {
    void onSwarmSuccess(DepositLimit depositLimit);

    /**
     * Gets the error text of a failed request.
     */
    void onSwarmBackendError(String error);
}
