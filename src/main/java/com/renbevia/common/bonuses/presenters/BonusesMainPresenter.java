package com.renbevia.common.bonuses.presenters;

import com.google.gson.JsonObject;
import com.renbevia.common.profile.listeners.SwarmSocketBonusesListener;

/**
 * Claims and cancels the player's bonuses and asks for the real money a cancel leaves; answers
 * the listener with id 0 (real money) or 3 (claimed or cancelled).
 */
public class BonusesMainPresenter extends BaseBonusesPresenter {

    /**
     * The listener tells replies apart by these ids, so they must match its handling of
     * swarmSuccess.
     */
    private static final int REAL_MONEY = 0;
    private static final int CLAIM_OR_CANCEL = 3;

    private final SwarmSocketBonusesListener listener;

    public BonusesMainPresenter(SwarmSocketBonusesListener listener) {
        this.listener = listener;
    }

    /**
     * "claim_or_cancel_bonus" of a partner bonus: action 1 claims it, action 2 cancels it.
     */
    public void claimOrCancelBonus(int action, String bonusId) {
        JsonObject params = new JsonObject();
        // bonusId must be a decimal number, or Long.parseLong throws NumberFormatException before
        // anything is sent.
        params.addProperty("partner_bonus_id", Long.parseLong(bonusId));
        params.addProperty("action", action);
        // The reply data must be a JSON object, or getAsJsonObject throws on the socket's thread.
        send("claim_or_cancel_bonus", params, data -> listener.swarmSuccess(CLAIM_OR_CANCEL, data.getAsJsonObject()), listener::swarmError);
    }

    /**
     * "get_bonus_real_money" of a claimed bonus (its own id): the real-money balance left after
     * cancelling it.
     */
    public void getBonusRealMoney(String bonusId) {
        JsonObject params = new JsonObject();
        params.addProperty("bonus_id", Long.parseLong(bonusId));
        send("get_bonus_real_money", params, data -> listener.swarmSuccess(REAL_MONEY, data.getAsJsonObject()), listener::swarmError);
    }
}
