package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Signs in again with the tokens of an earlier login; params {"jwe_token", "auth_token"}, reply
 * data a LoginResponse.
 */
public class JweTokenPacket extends BasePacket {

    /**
     * A one-value enum; its string is the command name sent to the backend.
     */
    public enum LoginCommand {
        LOGIN_ENCRYPTED("login_encrypted");

        private final String command;

        LoginCommand(String command) {
            this.command = command;
        }
    }

    public JweTokenPacket(LoginCommand loginCommand) {
        super(loginCommand.command);
    }
}
