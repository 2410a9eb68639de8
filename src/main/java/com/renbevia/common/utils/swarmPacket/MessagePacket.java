package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Asks for the signed-in player's messages; params {"where": {"type": N}}, data a Messages.
 */
public class MessagePacket extends BasePacket {

    public MessagePacket() {
        // The type in the where clause picks which messages come back.
        super("user_messages");
    }
}
