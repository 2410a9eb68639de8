package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Sets the sport bet limits; params {"sport_max_daily_bet", "sport_max_weekly_bet",
 * "sport_max_monthly_bet", "sport_max_single_bet"}, 0 for no limit. A negative amount is refused.
 */
public class SetBetLimitPacket extends BasePacket {

    public SetBetLimitPacket() {
        // 0 lifts a limit; a negative amount is refused, so clear a limit with 0.
        super("set_sport_bet_limits");
    }
}
