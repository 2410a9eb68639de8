// Backend stand-in (not the real backend): the player's limits, login history and reality check
// period on the socket.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static standin.BackendStandIn.array;

/**
 * Each needs a signed-in player and works on that player's record.
 * <ul>
 * <li>get_user_limits: params {"type"}. "deposit": data {"details": {"limits": the record's
 * "deposit_limits" [{"amount", "type"}]}}; "sport": data {"details": {"sport_max_P_bet",
 * "sport_max_remaining_P_bet"}} for P in daily, weekly, monthly, single, from the record's
 * "sport_limits" {P: amount} less its "sport_stakes" {P: amount staked}; a limit of 0 is no limit
 * and left out. Another type: code {@link SwarmError#INVALID_PARAMS}.</li>
 * <li>set_deposit_limits: params {"limits": [{"amount", "type"}]}; sets each type's amount.</li>
 * <li>set_sport_bet_limits: params {"sport_max_P_bet"}; sets the four limits.</li>
 * <li>Both sets: data {}; a negative amount changes nothing and gets result {@link #INVALID_LIMIT}.</li>
 * <li>get_login_history: params {"from_date", "to_date" (seconds), "count"}: data {"details": the
 * record's "login_history" entries whose "time" is in the period, newest first, at most count}.
 * Each login adds an entry ({@link #recordLogin}).</li>
 * <li>update_user_active_time: params {"active_time": seconds}; sets the record's
 * "active_time_in_casino" in minutes (0: null, no reality check); data {}.</li>
 * </ul>
 */
final class LimitCommands {

    static final int INVALID_LIMIT = 2401;
    private static final String[] PERIODS = {"daily", "weekly", "monthly", "single"};

    private LimitCommands() {
    }

    static void register(BackendStandIn standIn) {
        standIn.command("get_user_limits", (params, session) -> {
            JsonObject user = AuthCommands.loggedInUser(standIn, session);
            String type = BackendStandIn.text(params, "type");
            JsonObject details = new JsonObject();
            if ("deposit".equals(type)) {
                details.add("limits", array(user, "deposit_limits"));
            } else if ("sport".equals(type)) {
                JsonObject limits = object(user, "sport_limits");
                JsonObject stakes = object(user, "sport_stakes");
                for (String period : PERIODS) {
                    double limit = limits.has(period) ? limits.get(period).getAsDouble() : 0;
                    if (limit > 0) {
                        details.addProperty("sport_max_" + period + "_bet", limit);
                        details.addProperty("sport_max_remaining_" + period + "_bet",
                                Math.max(0, limit - (stakes.has(period) ? stakes.get(period).getAsDouble() : 0)));
                    }
                }
            } else {
                throw new SwarmError(SwarmError.INVALID_PARAMS, "unknown limit type " + type);
            }
            return BackendStandIn.wrap("details", details);
        });

        standIn.command("set_deposit_limits", (params, session) -> {
            JsonObject user = AuthCommands.loggedInUser(standIn, session);
            JsonArray changes = params.getAsJsonArray("limits");
            for (JsonElement change : changes) {
                if (change.getAsJsonObject().get("amount").getAsDouble() < 0) {
                    return refused();
                }
            }
            JsonArray limits = array(user, "deposit_limits");
            for (JsonElement change : changes) {
                limits.asList().removeIf(limit -> limit.getAsJsonObject().get("type").equals(change.getAsJsonObject().get("type")));
                limits.add(change);
            }
            return new JsonObject();
        });

        standIn.command("set_sport_bet_limits", (params, session) -> {
            JsonObject user = AuthCommands.loggedInUser(standIn, session);
            JsonObject limits = new JsonObject();
            for (String period : PERIODS) {
                double amount = params.get("sport_max_" + period + "_bet").getAsDouble();
                if (amount < 0) {
                    return refused();
                }
                limits.addProperty(period, amount);
            }
            user.add("sport_limits", limits);
            return new JsonObject();
        });

        standIn.command("get_login_history", (params, session) -> {
            JsonObject user = AuthCommands.loggedInUser(standIn, session);
            long from = params.get("from_date").getAsLong();
            long to = params.get("to_date").getAsLong();
            int count = params.get("count").getAsInt();
            JsonArray entries = array(user, "login_history");
            JsonArray details = new JsonArray();
            for (int i = entries.size() - 1; i >= 0 && details.size() < count; i--) {
                long time = entries.get(i).getAsJsonObject().get("time").getAsLong();
                if (time >= from && time <= to) {
                    details.add(entries.get(i));
                }
            }
            return BackendStandIn.wrap("details", details);
        });

        standIn.command("update_user_active_time", (params, session) -> {
            JsonObject user = AuthCommands.loggedInUser(standIn, session);
            int seconds = params.get("active_time").getAsInt();
            user.add("active_time_in_casino", seconds == 0 ? JsonNull.INSTANCE : new JsonPrimitive(seconds / 60));
            return new JsonObject();
        });
    }

    /** Adds a login of now to the player's "login_history" (kept oldest first). */
    static void recordLogin(JsonObject user) {
        JsonObject entry = new JsonObject();
        entry.addProperty("time", System.currentTimeMillis() / 1000);
        entry.addProperty("ip", BackendStandIn.HOST);
        entry.addProperty("source", "Android");
        array(user, "login_history").add(entry);
    }

    private static JsonObject refused() {
        return BackendStandIn.backendError(INVALID_LIMIT, "InvalidLimit", "A limit cannot be negative");
    }

    private static JsonObject object(JsonObject user, String name) {
        return user.has(name) ? user.getAsJsonObject(name) : new JsonObject();
    }
}
