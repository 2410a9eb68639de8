package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Asks for the signed-in player's bank details; no params. Reply data {"details": UserBankInfo}.
 */
public class UserBankInfoPacket extends BasePacket {

    /**
     * Its one constant carries get_client_bank_info; the request needs a signed-in player.
     */
    public enum UerBankInfoCommand {
        CLIENT_BANK_INFO_COMMAND("get_client_bank_info");

        private final String command;

        UerBankInfoCommand(String command) {
            this.command = command;
        }
    }

    public UserBankInfoPacket(UerBankInfoCommand command) {
        super(command.command);
    }
}
