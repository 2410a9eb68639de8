package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Gets the player's logins in a period; params {"from_date", "to_date" (seconds), "count"}, reply
 * data a ResultLoginHistory, newest first.
 */
public class LoginHistoryPacket extends BasePacket {

    public enum LoginHistoryCommand {
        /**
         * from_date and to_date are in seconds, so a Java millisecond time must be divided by
         * 1000.
         */
        LOGIN_HISTORY_COMMAND("get_login_history");

        private final String command;

        LoginHistoryCommand(String command) {
            this.command = command;
        }
    }

    public LoginHistoryPacket(LoginHistoryCommand loginHistoryCommand) {
        super(loginHistoryCommand.command);
    }
}
