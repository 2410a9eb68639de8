package com.renbevia.common.bonuses.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply data of "get_bonus_definition_games": the ids of the games a bonus definition's free
 * spins are played on.
 */
public class FreeSpinBonusGames {

    /**
     * Null when the reply has no "game_ids", since Gson leaves a missing field unset.
     */
    @SerializedName("game_ids")
    private List<Integer> gameIds;

    public List<Integer> getGameIds() {
        return gameIds;
    }
}
