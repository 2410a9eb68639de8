// Backend stand-in (not the real backend): password reset and two-factor commands of the socket.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Both kinds of command need request_session first (else code {@link AuthCommands#NOT_LOGGED_IN}).
 * <ul>
 * <li>forgot_password: params {"email"}; forgot_password_via_sms: params {"phone"}. The player with
 * that e-mail (any case) or phone gets a reset: {"user_id", "channel" ("email"/"sms"), "to",
 * "token"} is added to the state's "password_resets" (the stand-in's outbox); data {"result": 0}.
 * No such player: result {@link #NO_SUCH_PLAYER}.</li>
 * <li>apply_two_factor_code: params {"auth_token", "code"} for the connection's login that waits
 * for two-factor ("pending_user_id", see {@link AuthCommands}); confirm_two_factor_setup: the
 * same for a login that asked for the setup (qr_code_origin), which also turns two-factor on
 * for the player (qr_code_origin null, authentication_status 4). The code must be the player's
 * "two_factor_code" and the token one of that player's logins, else result {@link #WRONG_CODE}.
 * The connection is then signed in; data as a login's, with that login's tokens,
 * authentication_status 0 and qr_code_origin null.</li>
 * </ul>
 */
final class ResetCommands {

    /** No player has the e-mail or phone of a reset request. */
    static final int NO_SUCH_PLAYER = 1002;
    /** The two-factor code (or the login it is for) is not the player's. */
    static final int WRONG_CODE = 1003;

    private ResetCommands() {
    }

    static void register(BackendStandIn standIn) {
        standIn.command("forgot_password", (params, session) -> reset(standIn, session, params, "email", "email"));
        standIn.command("forgot_password_via_sms", (params, session) -> reset(standIn, session, params, "phone", "sms"));
        standIn.command("apply_two_factor_code", (params, session) -> twoFactor(standIn, session, params, false));
        standIn.command("confirm_two_factor_setup", (params, session) -> twoFactor(standIn, session, params, true));
    }

    private static JsonElement reset(BackendStandIn standIn, SwarmSession session, JsonObject params, String field, String channel) throws SwarmError {
        AuthCommands.needSession(session);
        String to = BackendStandIn.text(params, field);
        for (JsonElement element : standIn.state().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get(field).isJsonPrimitive() && to.equalsIgnoreCase(user.get(field).getAsString())) {
                JsonObject reset = new JsonObject();
                reset.add("user_id", user.get("id"));
                reset.addProperty("channel", channel);
                reset.add("to", user.get(field));
                reset.addProperty("token", UUID.randomUUID().toString());
                standIn.state().getAsJsonArray("password_resets").add(reset);
                return BackendStandIn.ok();
            }
        }
        return BackendStandIn.backendError(NO_SUCH_PLAYER, "NoSuchPlayer",
                "email".equals(channel) ? "No account uses this e-mail address" : "No account uses this phone number");
    }

    private static JsonElement twoFactor(BackendStandIn standIn, SwarmSession session, JsonObject params, boolean setup) throws SwarmError {
        if (!session.data().has("pending_user_id")) {
            throw new SwarmError(AuthCommands.NOT_LOGGED_IN, "no login waits for two-factor");
        }
        JsonObject user = AuthCommands.user(standIn, session.data().get("pending_user_id").getAsLong());
        String authToken = BackendStandIn.text(params, "auth_token");
        String code = BackendStandIn.text(params, "code");
        JsonObject token = null;
        for (JsonElement element : standIn.state().getAsJsonArray("tokens")) {
            JsonObject candidate = element.getAsJsonObject();
            if (authToken.equals(candidate.get("auth_token").getAsString()) && candidate.get("user_id").equals(user.get("id"))) {
                token = candidate;
            }
        }
        if (token == null || !code.equals(user.get("two_factor_code").getAsString())) {
            return BackendStandIn.backendError(WRONG_CODE, "WrongTwoFactorCode", "The code is not valid");
        }
        if (setup) {
            user.add("qr_code_origin", JsonNull.INSTANCE);
            user.addProperty("authentication_status", 4);
        }
        return AuthCommands.signIn(session, user, token);
    }
}
