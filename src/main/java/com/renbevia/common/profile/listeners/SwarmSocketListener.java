package com.renbevia.common.profile.listeners;

/**
 * Listener on socket response
 */
public interface SwarmSocketListener {
    /**
     * on success swarm socket response
     */
    void swarmSuccess();

    /**
     * on error swarm socket
     *
     * @param message return error message
     */
    void swarmBackendError(String message);
}
