package com.renbevia.models.requests.login;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * A "get" of the partner's config; params are PartnerConfigParams.
 */
public class PartnerConfigPacket extends BasePacket {

    /**
     * The command is the generic "get"; what it fetches comes from the params.
     */
    public PartnerConfigPacket() {
        super("get");
    }
}
