package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Registers a new user; params {"user_info": {form values, "site_id", "lang", "currency_name"}},
 * reply data a RegistrationResponse.
 */
public class RegisterPacket extends BasePacket {

    public RegisterPacket() {
        // site_id, lang and currency_name go inside user_info, beside the form values.
        super("register_user");
    }
}
