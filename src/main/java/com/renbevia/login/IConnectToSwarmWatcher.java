package com.renbevia.login;

/**
 * Hears the outcome of ConnectToSwarmManager.
 */
public interface IConnectToSwarmWatcher {

    /**
     * Connects again with a new session; mustReCreate is handed back with it.
     */
    void connectToSwarm(boolean mustReCreate);

    /**
     * Called on the socket's reader thread with the new session's sid.
     */
    void onSwarmConnected(String sessionId, boolean mustReCreate);

    void onConnectToSwarmError();
}
