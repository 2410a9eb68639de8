// Backend stand-in (not the real backend): the login and registration forms of the config host,
// and the registration and SMS code commands of the socket.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static standin.BackendStandIn.text;

import okhttp3.mockwebserver.MockResponse;

/**
 * <ul>
 * <li>GET /forms/NAME.json: the state's "forms"."NAME" (the pages and fields RegistrationPresenter
 * builds, see the app's Field); 404 for a form the state does not have.</li>
 * <li>send_sms_code: params {"username" (or the e-mail), "action_type"}; needs request_session.
 * A new six-digit code for that player and action replaces any earlier one in the state's
 * "sms_codes" ({"user_id", "action_type", "to" (the phone), "code"}: the stand-in's SMS outbox);
 * no data. No such player, or one without a phone: result {@link #NO_SUCH_PLAYER} /
 * {@link #NO_PHONE}.</li>
 * <li>login (see {@link AuthCommands}) of a player with a login code waiting (action type
 * {@link #LOGIN_ACTION}) needs params "sms_code" equal to it, which uses it up.</li>
 * <li>register_user: params {"user_info": {"username", "password", "email", "first_name",
 * "last_name", "phone", "currency_name", ...}}; needs request_session. Adds a player to "users"
 * (e-mail defaults to the user name, zero balances) and a token to "tokens", so that the player
 * can sign in; data {"details": {"jwe_token", "username", "currency_name", "uid"}}. A missing
 * user name or password: result {@link #MISSING_FIELD}; a user name or e-mail already in use:
 * result {@link #USER_EXISTS}.</li>
 * </ul>
 */
final class RegistrationCommands {

    /** The login action of the app's ActionType. */
    static final int LOGIN_ACTION = 1;
    static final int NO_SUCH_PLAYER = 1101;
    static final int NO_PHONE = 1102;
    static final int MISSING_FIELD = 1103;
    static final int USER_EXISTS = 1104;

    private static final SecureRandom random = new SecureRandom();

    private RegistrationCommands() {
    }

    static void register(BackendStandIn standIn) {
        standIn.route("GET", "/forms/*", request -> {
            String name = request.getRequestUrl().encodedPath().substring("/forms/".length()).replace(".json", "");
            JsonObject forms = standIn.state().getAsJsonObject("forms");
            if (!forms.has(name)) {
                return new MockResponse().setResponseCode(404).setBody("no form " + name);
            }
            return BackendStandIn.json(forms.get(name));
        });

        standIn.command("send_sms_code", (params, session) -> {
            AuthCommands.needSession(session);
            JsonObject user = AuthCommands.findUser(standIn, text(params, "username"));
            if (user == null) {
                return BackendStandIn.backendError(NO_SUCH_PLAYER, "NoSuchPlayer", "No account uses this user name");
            }
            if (text(user, "phone").isEmpty()) {
                return BackendStandIn.backendError(NO_PHONE, "NoPhone", "The account has no phone number");
            }
            int actionType = params.has("action_type") ? params.get("action_type").getAsInt() : 0;
            removeCode(standIn, user, actionType);
            JsonObject sms = new JsonObject();
            sms.add("user_id", user.get("id"));
            sms.addProperty("action_type", actionType);
            sms.add("to", user.get("phone"));
            sms.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
            BackendStandIn.array(standIn.state(), "sms_codes").add(sms);
            return null;
        });

        standIn.command("register_user", (params, session) -> {
            AuthCommands.needSession(session);
            JsonObject info = params.has("user_info") ? params.getAsJsonObject("user_info") : new JsonObject();
            String username = text(info, "username").trim();
            String email = info.has("email") ? text(info, "email").trim() : username;
            if (username.isEmpty() || text(info, "password").isEmpty()) {
                return BackendStandIn.backendError(MISSING_FIELD, "MissingField", "User name and password are needed");
            }
            if (AuthCommands.findUser(standIn, username) != null || AuthCommands.findUser(standIn, email) != null) {
                return BackendStandIn.backendError(USER_EXISTS, "UserExists", "This user name or e-mail is already registered");
            }
            long id = 0;
            long uniqueId = 0;
            for (JsonElement element : standIn.state().getAsJsonArray("users")) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsLong());
                uniqueId = Math.max(uniqueId, element.getAsJsonObject().get("unique_id").getAsLong());
            }
            String currency = text(info, "currency_name");
            JsonObject user = new JsonObject();
            user.addProperty("id", id + 1);
            user.addProperty("username", username);
            user.addProperty("password", text(info, "password"));
            user.addProperty("email", email);
            user.addProperty("phone", text(info, "phone"));
            user.addProperty("first_name", text(info, "first_name"));
            user.addProperty("last_name", text(info, "last_name"));
            user.addProperty("currency", currency);
            user.addProperty("currency_name", currency);
            user.addProperty("language", text(info, "lang"));
            for (String zero : new String[]{"balance", "bonus_balance", "casino_bonus", "casino_bonus_win", "loyalty_point",
                    "loyalty_earned_points", "loyalty_last_earned_points", "unread_count", "session_duration",
                    "active_time_in_casino", "authentication_status"}) {
                user.addProperty(zero, 0);
            }
            // A new player starts at the lowest loyalty level.
            user.add("loyalty_level_id", standIn.state().getAsJsonArray("loyalty_levels").get(0).getAsJsonObject().get("Id"));
            user.addProperty("loyalty_point_usage_period", 30);
            user.addProperty("unique_id", uniqueId + 1);
            user.addProperty("is_verified", false);
            user.add("exclude_type", null);
            user.add("qr_code_origin", null);
            user.add("two_factor_code", null);
            user.add("balance_history", new JsonArray());
            standIn.state().getAsJsonArray("users").add(user);

            JsonObject token = AuthCommands.issueToken(standIn, user);

            JsonObject details = new JsonObject();
            details.add("jwe_token", token.get("jwe_token"));
            details.addProperty("username", username);
            details.addProperty("currency_name", currency);
            details.addProperty("uid", user.get("unique_id").getAsString());
            return BackendStandIn.wrap("details", details);
        });
    }

    /**
     * Called by login once the password matched: a waiting login code must come as "sms_code".
     */
    static void checkLoginCode(BackendStandIn standIn, JsonObject user, JsonObject params) throws SwarmError {
        for (JsonElement element : BackendStandIn.array(standIn.state(), "sms_codes")) {
            JsonObject sms = element.getAsJsonObject();
            if (sms.get("user_id").equals(user.get("id")) && sms.get("action_type").getAsInt() == LOGIN_ACTION) {
                if (!text(sms, "code").equals(text(params, "sms_code"))) {
                    throw new SwarmError(SwarmError.INVALID_PARAMS, "Invalid SMS code");
                }
                removeCode(standIn, user, LOGIN_ACTION);
                return;
            }
        }
    }

    private static void removeCode(BackendStandIn standIn, JsonObject user, int actionType) {
        BackendStandIn.array(standIn.state(), "sms_codes").asList().removeIf(element -> {
            JsonObject sms = element.getAsJsonObject();
            return sms.get("user_id").equals(user.get("id")) && sms.get("action_type").getAsInt() == actionType;
        });
    }
}
