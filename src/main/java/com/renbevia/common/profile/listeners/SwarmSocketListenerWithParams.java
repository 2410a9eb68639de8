package com.renbevia.common.profile.listeners;

import com.renbevia.common.cashier.model.LoginHistory;

import java.util.List;

/**
 * Listener with params on socket response
 */
public interface SwarmSocketListenerWithParams {
    /**
     * on success swarm socket response
     *
     * @param list list for data to pass to return
     */
    void swarmSuccess(List<LoginHistory> list);

    /**
     * on error swarm socket
     *
     * @param message return error message
     */
    void swarmBackendError(String message);
}
