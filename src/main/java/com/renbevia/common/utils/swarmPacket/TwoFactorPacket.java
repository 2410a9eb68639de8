package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.BasePacket;

/**
 * Completes a login that asked for two-factor authentication; params {"code"}, the code from the
 * player's authenticator app. APPLY_CODE answers a login that needs a code, CONFIRM_SETUP one
 * that needs the authenticator set up first. Reply data a LoginResponse.
 */
public class TwoFactorPacket extends BasePacket {

    /**
     * Picked by the screen: APPLY_CODE on code entry, CONFIRM_SETUP on setup. Both screens send
     * the login's auth_token beside the code.
     */
    public enum TwoFactorCommand {
        APPLY_CODE("apply_two_factor_code"),
        CONFIRM_SETUP("confirm_two_factor_setup");

        private final String command;

        TwoFactorCommand(String command) {
            this.command = command;
        }
    }

    public TwoFactorPacket(TwoFactorCommand twoFactorCommand) {
        super(twoFactorCommand.command);
    }
}
