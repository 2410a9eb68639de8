package com.renbevia.common.profile.listeners;

import com.renbevia.common.cashier.model.UserBankInfo;

/**
 * Listener on the player's bank info request; called off the main thread
 */
public interface BankInfoResponseListener {

    void swarmSuccess(UserBankInfo bankInfo);

    /**
     * Gets the error text of a failed request, also off the main thread.
     */
    void swarmBackendError(String msg);
}
