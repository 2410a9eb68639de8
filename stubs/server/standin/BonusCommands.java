// Backend stand-in (not the real backend): the player's bonuses, promo codes and free spins on the
// socket.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The state's "bonuses" are the partner's bonus definitions ({"partner_bonus_id", "name",
 * "description", "bonus_type", "amount", "wagering_factor", "expiration_days", "start_date",
 * "end_date", "free_bonus", and "promo_code" for one shown only after its code is applied).
 * "player_bonuses"[user id] holds a player's "claimed" ({"id", "partner_bonus_id", "cancelled"}),
 * applied "promo_codes" and "free_spins" (FreeSpinBonusModel records, acceptance_type 0 new, 2
 * activated); "bonus_definition_games"[definition id] the game ids of free spins. New ids come
 * from "next_player_bonus_id". Every command needs a signed-in player.
 * <ul>
 * <li>get_bonus_details: params {"free_bonuses"}. Data {"bonuses": the definitions of that
 * "free_bonus" the player sees and has not cancelled, each with "can_accept" (not claimed yet)
 * and "id" (its claim's id, 0 before)}.</li>
 * <li>apply_promo_code: params {"code"}; a definition's code is kept for the player, data
 * {"result": 0}; another code: backend error {@link #INVALID_PROMO_CODE}.</li>
 * <li>claim_or_cancel_bonus: params {"partner_bonus_id", "action"}: 1 claims a bonus the player
 * sees, 2 cancels its claim; data {"result": 0}. Claimed twice or cancelled unclaimed: backend
 * error {@link #WRONG_BONUS_STATE}.</li>
 * <li>get_bonus_real_money: params {"bonus_id"} of a claim. Data {"result": 0, "details":
 * {"Balance": the player's real-money "balance", which a cancel leaves}}.</li>
 * <li>get_free_spin_bonuses: params {"acceptance_type"}. Data: the player's free spins of that
 * type.</li>
 * <li>get_bonus_definition_games: params {"bonus_definition_id"}. Data {"game_ids"}.</li>
 * <li>claim_free_spin_bonus: params {"partner_bonus_id", "bonus_id"} of a new free spin: it becomes
 * activated, data {"result": 0}; an activated one: backend error {@link #WRONG_BONUS_STATE}.</li>
 * </ul>
 * Unknown ids get code {@link SwarmError#INVALID_PARAMS}.
 */
final class BonusCommands {

    static final int INVALID_PROMO_CODE = 2601;
    static final int WRONG_BONUS_STATE = 2602;

    private BonusCommands() {
    }

    static void register(BackendStandIn standIn) {
        standIn.command("get_bonus_details", (params, session) -> {
            JsonObject playerBonuses = bonusRecord(standIn, session);
            JsonArray bonuses = new JsonArray();
            for (JsonElement element : standIn.state().getAsJsonArray("bonuses")) {
                JsonObject bonus = element.getAsJsonObject().deepCopy();
                JsonObject claim = find(playerBonuses.getAsJsonArray("claimed"), "partner_bonus_id", bonus.get("partner_bonus_id").getAsLong());
                if (bonus.get("free_bonus").getAsBoolean() == params.get("free_bonuses").getAsBoolean() && visible(playerBonuses, bonus)
                        && (claim == null || !claim.get("cancelled").getAsBoolean())) {
                    bonus.remove("promo_code");
                    bonus.addProperty("can_accept", claim == null);
                    bonus.addProperty("id", claim == null ? 0 : claim.get("id").getAsLong());
                    bonuses.add(bonus);
                }
            }
            return BackendStandIn.wrap("bonuses", bonuses);
        });

        standIn.command("apply_promo_code", (params, session) -> {
            JsonObject playerBonuses = bonusRecord(standIn, session);
            String code = params.get("code").getAsString();
            for (JsonElement bonus : standIn.state().getAsJsonArray("bonuses")) {
                JsonElement bonusCode = bonus.getAsJsonObject().get("promo_code");
                if (bonusCode != null && bonusCode.getAsString().equals(code)) {
                    playerBonuses.getAsJsonArray("promo_codes").add(code);
                    return BackendStandIn.ok();
                }
            }
            return BackendStandIn.backendError(INVALID_PROMO_CODE, "Invalid promo code", "The promo code " + code + " is not valid.");
        });

        standIn.command("claim_or_cancel_bonus", (params, session) -> {
            JsonObject playerBonuses = bonusRecord(standIn, session);
            long partnerBonusId = params.get("partner_bonus_id").getAsLong();
            JsonObject bonus = find(standIn.state().getAsJsonArray("bonuses"), "partner_bonus_id", partnerBonusId);
            if (bonus == null || !visible(playerBonuses, bonus)) {
                throw new SwarmError(SwarmError.INVALID_PARAMS, "unknown bonus " + partnerBonusId);
            }
            JsonObject claim = find(playerBonuses.getAsJsonArray("claimed"), "partner_bonus_id", partnerBonusId);
            boolean claiming = params.get("action").getAsInt() == 1;
            if (claiming ? claim != null : claim == null || claim.get("cancelled").getAsBoolean()) {
                return BackendStandIn.backendError(WRONG_BONUS_STATE, claiming ? "The bonus is already claimed" : "The bonus is not claimed", null);
            }
            if (claiming) {
                claim = new JsonObject();
                claim.addProperty("id", nextId(standIn));
                claim.addProperty("partner_bonus_id", partnerBonusId);
                playerBonuses.getAsJsonArray("claimed").add(claim);
            }
            claim.addProperty("cancelled", !claiming);
            return BackendStandIn.ok();
        });

        standIn.command("get_bonus_real_money", (params, session) -> {
            JsonObject playerBonuses = bonusRecord(standIn, session);
            if (find(playerBonuses.getAsJsonArray("claimed"), "id", params.get("bonus_id").getAsLong()) == null) {
                throw new SwarmError(SwarmError.INVALID_PARAMS, "unknown bonus " + params.get("bonus_id"));
            }
            JsonObject details = new JsonObject();
            details.add("Balance", AuthCommands.loggedInUser(standIn, session).get("balance"));
            JsonObject data = BackendStandIn.ok();
            data.add("details", details);
            return data;
        });

        standIn.command("get_free_spin_bonuses", (params, session) -> {
            JsonArray freeSpins = new JsonArray();
            for (JsonElement freeSpin : bonusRecord(standIn, session).getAsJsonArray("free_spins")) {
                if (freeSpin.getAsJsonObject().get("acceptance_type").getAsInt() == params.get("acceptance_type").getAsInt()) {
                    freeSpins.add(freeSpin.deepCopy());
                }
            }
            return freeSpins;
        });

        standIn.command("get_bonus_definition_games", (params, session) -> {
            bonusRecord(standIn, session);
            JsonElement games = standIn.state().getAsJsonObject("bonus_definition_games").get(params.get("bonus_definition_id").getAsString());
            if (games == null) {
                throw new SwarmError(SwarmError.INVALID_PARAMS, "unknown bonus definition " + params.get("bonus_definition_id"));
            }
            return BackendStandIn.wrap("game_ids", games.deepCopy());
        });

        standIn.command("claim_free_spin_bonus", (params, session) -> {
            JsonObject freeSpin = find(bonusRecord(standIn, session).getAsJsonArray("free_spins"), "id", params.get("bonus_id").getAsLong());
            if (freeSpin == null || freeSpin.get("partner_bonus_id").getAsLong() != params.get("partner_bonus_id").getAsLong()) {
                throw new SwarmError(SwarmError.INVALID_PARAMS, "unknown free spin bonus " + params.get("bonus_id"));
            }
            if (freeSpin.get("acceptance_type").getAsInt() != 0) {
                return BackendStandIn.backendError(WRONG_BONUS_STATE, "The bonus is already claimed", null);
            }
            freeSpin.addProperty("acceptance_type", 2);
            return BackendStandIn.ok();
        });
    }

    /** The signed-in player's bonus record, an empty one made for a player without any. */
    private static JsonObject bonusRecord(BackendStandIn standIn, SwarmSession session) throws SwarmError {
        String id = AuthCommands.loggedInUser(standIn, session).get("id").getAsString();
        JsonObject all = standIn.state().getAsJsonObject("player_bonuses");
        if (!all.has(id)) {
            JsonObject playerBonuses = new JsonObject();
            playerBonuses.add("claimed", new JsonArray());
            playerBonuses.add("promo_codes", new JsonArray());
            playerBonuses.add("free_spins", new JsonArray());
            all.add(id, playerBonuses);
        }
        return all.getAsJsonObject(id);
    }

    /** A bonus without a promo code, or one whose code the player applied. */
    private static boolean visible(JsonObject playerBonuses, JsonObject bonus) {
        return !bonus.has("promo_code") || playerBonuses.getAsJsonArray("promo_codes").contains(bonus.get("promo_code"));
    }

    private static JsonObject find(JsonArray records, String key, long value) {
        for (JsonElement record : records) {
            if (record.getAsJsonObject().get(key).getAsLong() == value) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    private static long nextId(BackendStandIn standIn) {
        long id = standIn.state().get("next_player_bonus_id").getAsLong();
        standIn.state().addProperty("next_player_bonus_id", id + 1);
        return id;
    }
}
