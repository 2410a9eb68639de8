package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Sets deposit limits; params a DepositLimitsParam. A negative amount is refused.
 */
public class SetDepositLimitPacket extends BasePacket {

    public SetDepositLimitPacket() {
        // As with sport limits, amounts must not be negative.
        super("set_deposit_limits");
    }
}
