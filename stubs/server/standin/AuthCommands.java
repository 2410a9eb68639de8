// Backend stand-in (not the real backend): sign-in commands of the socket and the player profile.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.UUID;

import static standin.BackendStandIn.text;
import static standin.BackendStandIn.wrap;

/**
 * Players are the state's "users"; tokens issued by logins are remembered in the state's "tokens"
 * ({"user_id", "auth_token", "jwe_token"}). A connection's player is its session data's "user_id";
 * a login that still needs a two-factor code or setup leaves it in "pending_user_id" instead.
 * <ul>
 * <li>login: params {"username" (or the e-mail), "password", "sms_code" (when a login code waits,
 * see {@link RegistrationCommands})}; needs request_session first. Issues
 * tokens; data {"user_id", "auth_token", "jwe_token", "authentication_status", "qr_code_origin"}.
 * Unknown user or wrong password: code {@link SwarmError#INVALID_PARAMS}.</li>
 * <li>login_encrypted: params {"jwe_token", "auth_token"} of an earlier login (after a registration,
 * which gives only the jwe token, an empty auth token); signs that user in with a new auth token
 * (the jwe token stays); data as login. Tokens the state does not hold together: code
 * {@link SwarmError#INVALID_PARAMS}.</li>
 * <li>logout: params {"source", "fcm_token", "jwe_token"} (each optional); signs the connection's
 * player out and forgets the tokens of that jwe token (the device's auto-login; push tokens of
 * set_fcm_token stay); no data. Without a player: code {@link #NOT_LOGGED_IN}.</li>
 * <li>get, source "user", what {"profile": []}: {"profile": {"ID": the player's record without
 * its secrets}}; a subscriber gets it again on each change ({@link #setBalance}).</li>
 * </ul>
 */
public final class AuthCommands {

    /** The command needs a signed-in player (or a session) that the connection does not have. */
    public static final int NOT_LOGGED_IN = 28;

    /** Record fields that never leave the stand-in. */
    private static final String[] SECRET_FIELDS = {"password", "two_factor_code", "balance_history"};

    private AuthCommands() {
    }

    static void register(BackendStandIn standIn) {
        standIn.command("login", (params, session) -> {
            needSession(session);
            JsonObject user = findUser(standIn, text(params, "username"));
            if (user == null || !text(params, "password").equals(text(user, "password"))) {
                throw new SwarmError(SwarmError.INVALID_PARAMS, "Invalid username or password");
            }
            RegistrationCommands.checkLoginCode(standIn, user, params);
            JsonObject token = issueToken(standIn, user);
            LimitCommands.recordLogin(user);
            boolean twoFactor = user.get("authentication_status").getAsInt() == 4
                    || !user.get("qr_code_origin").isJsonNull();
            session.data().remove(twoFactor ? "user_id" : "pending_user_id");
            session.data().add(twoFactor ? "pending_user_id" : "user_id", user.get("id"));
            return loginData(user, token);
        });

        standIn.command("login_encrypted", (params, session) -> {
            needSession(session);
            String jwe = text(params, "jwe_token");
            String auth = text(params, "auth_token");
            for (JsonElement element : standIn.state().getAsJsonArray("tokens")) {
                JsonObject token = element.getAsJsonObject();
                if (jwe.equals(text(token, "jwe_token")) && (auth.isEmpty() || auth.equals(text(token, "auth_token")))) {
                    JsonObject user = user(standIn, token.get("user_id").getAsLong());
                    token.addProperty("auth_token", newAuthToken());
                    LimitCommands.recordLogin(user);
                    return signIn(session, user, token);
                }
            }
            throw new SwarmError(SwarmError.INVALID_PARAMS, "Invalid token");
        });

        standIn.command("logout", (params, session) -> {
            loggedInUser(standIn, session);
            session.data().remove("user_id");
            if (params.has("jwe_token")) {
                String jwe = params.get("jwe_token").getAsString();
                standIn.state().getAsJsonArray("tokens").asList().removeIf(token -> jwe.equals(text(token.getAsJsonObject(), "jwe_token")));
            }
            return null;
        });

        GetCommand.source(standIn, "user", (what, session) -> {
            JsonObject user = loggedInUser(standIn, session);
            return what.has("profile") ? wrap("profile", profile(user)) : new JsonObject();
        });
    }

    /**
     * The record of the connection's signed-in player; without one, code {@link #NOT_LOGGED_IN}.
     * Commands that act for the player use this.
     */
    public static JsonObject loggedInUser(BackendStandIn standIn, SwarmSession session) throws SwarmError {
        if (!session.data().has("user_id")) {
            throw new SwarmError(NOT_LOGGED_IN, "not logged in");
        }
        return user(standIn, session.data().get("user_id").getAsLong());
    }

    /** The state's record of that user id. */
    public static JsonObject user(BackendStandIn standIn, long userId) {
        for (JsonElement element : standIn.state().getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("id").getAsLong() == userId) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no user " + userId);
    }

    /**
     * Sets the player's balance and pushes the new profile to each connection of that player that
     * subscribed to it.
     */
    static void setBalance(BackendStandIn standIn, long userId, double balance) {
        synchronized (standIn) {
            JsonObject user = user(standIn, userId);
            user.addProperty("balance", balance);
            for (SwarmSession session : standIn.sessions()) {
                if (session.data().has("user_id") && session.data().get("user_id").getAsLong() == userId) {
                    GetCommand.push(session, "user", wrap("profile", profile(user)));
                }
            }
        }
    }

    /** {"ID": the record without its secrets}. */
    private static JsonObject profile(JsonObject user) {
        JsonObject record = user.deepCopy();
        for (String field : SECRET_FIELDS) {
            record.remove(field);
        }
        return wrap(user.get("id").getAsString(), record);
    }

    private static JsonObject loginData(JsonObject user, JsonObject token) {
        JsonObject data = new JsonObject();
        data.add("user_id", user.get("id"));
        data.add("auth_token", token.get("auth_token"));
        data.add("jwe_token", token.get("jwe_token"));
        data.add("authentication_status", user.get("authentication_status"));
        data.add("qr_code_origin", user.get("qr_code_origin"));
        return data;
    }

    /** Fails with {@link #NOT_LOGGED_IN} before request_session succeeded on the connection. */
    static void needSession(SwarmSession session) throws SwarmError {
        if (session.getSid() == null) {
            throw new SwarmError(NOT_LOGGED_IN, "no session");
        }
    }

    /** Adds a new token of the player to the state's "tokens" and returns it. */
    static JsonObject issueToken(BackendStandIn standIn, JsonObject user) {
        JsonObject token = new JsonObject();
        token.add("user_id", user.get("id"));
        token.addProperty("auth_token", newAuthToken());
        token.addProperty("jwe_token", "jwe." + UUID.randomUUID());
        standIn.state().getAsJsonArray("tokens").add(token);
        return token;
    }

    private static String newAuthToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Signs the connection's player in (no login waits any more); data as a login's, with the
     * token's tokens, authentication_status 0 and qr_code_origin null.
     */
    static JsonObject signIn(SwarmSession session, JsonObject user, JsonObject token) {
        session.data().remove("pending_user_id");
        session.data().add("user_id", user.get("id"));
        JsonObject data = loginData(user, token);
        data.addProperty("authentication_status", 0);
        data.add("qr_code_origin", JsonNull.INSTANCE);
        return data;
    }

    /** The player whose user name or e-mail is this (any case), or null. */
    static JsonObject findUser(BackendStandIn standIn, String name) {
        for (JsonElement element : standIn.state().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (!name.isEmpty() && (name.equalsIgnoreCase(text(user, "username")) || name.equalsIgnoreCase(text(user, "email")))) {
                return user;
            }
        }
        return null;
    }
}
