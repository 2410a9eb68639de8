package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Signs in with user name and password; params {"username", "password", ...}, reply data a
 * LoginResponse.
 */
public class LoginPacket extends BasePacket {

    public LoginPacket() {
        // The command name the backend expects, matched exactly.
        super("login");
    }
}
