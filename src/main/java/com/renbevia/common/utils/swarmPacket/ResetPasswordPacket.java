package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Asks the backend to send a password reset to a player: by e-mail (params {"email"}) or by SMS
 * (params {"phone"}). A reply without a non-zero result means it was sent.
 */
public class ResetPasswordPacket extends BasePacket {

    /**
     * Command and param go together: email with forgot_password, phone with
     * forgot_password_via_sms.
     */
    public enum ResetCommand {
        VIA_EMAIL("forgot_password"),
        VIA_SMS("forgot_password_via_sms");

        private final String command;

        ResetCommand(String command) {
            this.command = command;
        }
    }

    public ResetPasswordPacket(ResetCommand resetCommand) {
        super(resetCommand.command);
    }
}
