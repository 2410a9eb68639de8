package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Sets the player's reality check period; params {"active_time": seconds, 0 for no limit}.
 */
public class UpdateUserActiveTimePacket extends BasePacket {

    public UpdateUserActiveTimePacket() {
        // active_time is in seconds: 3600 is one hour, 0 removes the check.
        super("update_user_active_time");
    }
}
