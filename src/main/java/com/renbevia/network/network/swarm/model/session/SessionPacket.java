package com.renbevia.network.network.swarm.model.session;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Opens a backend session on the socket; params are a RequestSession, the reply data a Session.
 */
public class SessionPacket extends BasePacket {

    /**
     * ConnectToSwarmManager sends this with sendOnOpen, so it goes out once the socket opens.
     */
    public SessionPacket() {
        super("request_session");
    }
}
