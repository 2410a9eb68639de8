package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Sends a verification code by SMS to the user's phone; params {"username", "action_type"} (an
 * ActionType value), a reply without data on success.
 */
public class SmsCodePacket extends BasePacket {

    public SmsCodePacket() {
        // action_type is the ActionType value, 1 for a login, not the constant's name.
        super("send_sms_code");
    }
}
