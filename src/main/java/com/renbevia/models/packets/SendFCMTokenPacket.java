package com.renbevia.models.packets;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Registers the device's push token: params {"fcm_token", "source", "app_type"}.
 */
public class SendFCMTokenPacket extends BasePacket {

    /**
     * The command is fixed here; the caller sets the params.
     */
    public SendFCMTokenPacket() {
        super("set_fcm_token");
    }
}
