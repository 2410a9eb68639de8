package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Ends the session's login; params a Logout, a reply without data on success.
 */
public class LogoutPacket extends BasePacket {

    public LogoutPacket() {
        // Success has no data, so callers only look for errors.
        super("logout");
    }
}
