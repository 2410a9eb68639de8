package com.renbevia.network.network.swarm.model.packet;

/**
 * A socket-level failure: a reply whose code is not 0 (message is its "msg"), or a request that
 * could not be sent or answered because the socket was not open.
 */
public class DefaultErrorPacket {

    /**
     * Null when an error reply carried no "msg".
     */
    private final String message;

    public DefaultErrorPacket(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
