/*
 * Builds the free-spin socket commands on top of the inherited send and turns each reply into one
 * listener call. The two list loads differ only in the acceptance type sent and the listener pair
 * they answer; Gson turns the reply array into FreeSpinBonusModel objects. The list reply does not
 * carry game ids, so getBonusDefinitionGames is called once per bonus with its external id. It
 * passes back the caller's index and flag, so each reply can be matched to its bonus in whatever
 * order the replies arrive.
 */
package com.renbevia.common.bonuses.presenters;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renbevia.common.bonuses.listeners.OnFreeSpinBonusListener;
import com.renbevia.common.bonuses.listeners.OnFreeSpinGameListener;
import com.renbevia.common.bonuses.models.FreeSpinBonusGames;
import com.renbevia.common.bonuses.models.FreeSpinBonusModel;

import java.util.List;

/**
 * The player's free spins: "get_free_spin_bonuses" of one acceptance type (0 new, 2 activated),
 * "get_bonus_definition_games" of a bonus definition and "claim_free_spin_bonus".
 */
public class FreeSpinPresenter extends BaseBonusesPresenter {

    /**
     * One Gson instance serves every reply parser of this presenter.
     */
    private final Gson gson = new Gson();
    private final OnFreeSpinBonusListener bonusListener;
    private final OnFreeSpinGameListener gameListener;

    public FreeSpinPresenter(OnFreeSpinBonusListener bonusListener, OnFreeSpinGameListener gameListener) {
        this.bonusListener = bonusListener;
        this.gameListener = gameListener;
    }

    public void getNewFreeSpins() {
        // The anonymous TypeToken subclass keeps the List<FreeSpinBonusModel> element type, which
        // would be lost to erasure if List.class were passed.
        send("get_free_spin_bonuses", acceptanceType(0),
                data -> bonusListener.onNewSpinsSwarmSuccess(gson.fromJson(data, new TypeToken<List<FreeSpinBonusModel>>() {
                }.getType())), bonusListener::onNewSpinsSwarmError);
    }

    public void getActivatedFreeSpins() {
        send("get_free_spin_bonuses", acceptanceType(2),
                data -> bonusListener.onActivatedSpinsSwarmSuccess(gson.fromJson(data, new TypeToken<List<FreeSpinBonusModel>>() {
                }.getType())), bonusListener::onActivatedSpinsSwarmError);
    }

    /**
     * The games of a bonus definition, answered with the index i and isNew given here.
     */
    public void getBonusDefinitionGames(int i, String externalId, boolean isNew) {
        JsonObject params = new JsonObject();
        // Long.parseLong throws NumberFormatException on a null or non-numeric externalId, and
        // then nothing is sent.
        params.addProperty("bonus_definition_id", Long.parseLong(externalId));
        send("get_bonus_definition_games", params,
                data -> gameListener.onFreeSpinGameIdsSuccess(i, gson.fromJson(data, FreeSpinBonusGames.class), isNew),
                gameListener::onFreeSpinGameIdsError);
    }

    public void claimBonus(Long partnerBonusId, Long id) {
        JsonObject params = new JsonObject();
        params.addProperty("partner_bonus_id", partnerBonusId);
        params.addProperty("bonus_id", id);
        // On success the reply data is dropped. A failed claim is reported through the new-spins
        // error callback.
        send("claim_free_spin_bonus", params, data -> bonusListener.onFreeSpinBonusClaimed(), bonusListener::onNewSpinsSwarmError);
    }

    /**
     * Builds {"acceptance_type": type}, the only params both list loads send.
     */
    private static JsonObject acceptanceType(int type) {
        JsonObject params = new JsonObject();
        params.addProperty("acceptance_type", type);
        return params;
    }
}
