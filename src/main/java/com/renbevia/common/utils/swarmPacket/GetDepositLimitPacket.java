package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Gets the player's limits of one type; params {"type": "deposit" or "sport"}, reply data
 * {"details": the limits (a DepositLimit or a BetLimit)}.
 */
public class GetDepositLimitPacket extends BasePacket {

    /**
     * One command for both limit types; the type param picks deposit or sport.
     */
    public GetDepositLimitPacket() {
        super("get_user_limits");
    }
}
