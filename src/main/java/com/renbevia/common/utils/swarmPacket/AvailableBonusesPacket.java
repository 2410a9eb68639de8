package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Bonus commands of the bonuses screen:
 * get_bonus_details, params {"free_bonuses"}, data a BonusListModel;
 * apply_promo_code, params {"code"}, opens the bonuses of that code to the player.
 */
public class AvailableBonusesPacket extends BasePacket {

    /**
     * The strings are the backend's command names; a constant may be renamed, its string must
     * stay.
     */
    public enum BonusCommand {
        BONUS_COMMAND("get_bonus_details"),
        APPLY_PROMO_CODE("apply_promo_code");

        private final String command;

        BonusCommand(String command) {
            this.command = command;
        }
    }

    public AvailableBonusesPacket(BonusCommand bonusCommand) {
        super(bonusCommand.command);
    }
}
