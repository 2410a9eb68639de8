/*
 * Gson reads the player's sport bet limits into this object, which is read-only through getters.
 * There are four caps (daily, weekly, monthly and single bet), each paired with the amount still
 * left under it.
 */
package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

/**
 * The player's sport bet limits and what is left of each; null where no limit is set.
 */
public class BetLimit {
    /**
     * Boxed Double lets a key missing from the reply stay null rather than become 0.0.
     */
    @SerializedName("sport_max_daily_bet")
    private Double sportMaxDailyBet;
    @SerializedName("sport_max_weekly_bet")
    private Double sportMaxWeeklyBet;
    @SerializedName("sport_max_monthly_bet")
    private Double sportMaxMonthlyBet;
    @SerializedName("sport_max_single_bet")
    private Double sportMaxSingleBet;
    /**
     * Paired with the daily cap above; the remaining fields follow the same pairing for weekly,
     * monthly and single.
     */
    @SerializedName("sport_max_remaining_daily_bet")
    private Double sportMaxRemainingDailyBet;
    @SerializedName("sport_max_remaining_weekly_bet")
    private Double sportMaxRemainingWeeklyBet;
    @SerializedName("sport_max_remaining_monthly_bet")
    private Double sportMaxRemainingMonthlyBet;
    @SerializedName("sport_max_remaining_single_bet")
    private Double sportMaxRemainingSingleBet;

    /**
     * May return null, so callers must check it before unboxing or comparing.
     */
    public Double getSportMaxDailyBet() {
        return sportMaxDailyBet;
    }

    public Double getSportMaxWeeklyBet() {
        return sportMaxWeeklyBet;
    }

    public Double getSportMaxMonthlyBet() {
        return sportMaxMonthlyBet;
    }

    public Double getSportMaxSingleBet() {
        return sportMaxSingleBet;
    }

    /**
     * Also nullable: check it before doing arithmetic, or unboxing throws NullPointerException.
     */
    public Double getSportMaxRemainingDailyBet() {
        return sportMaxRemainingDailyBet;
    }

    public Double getSportMaxRemainingWeeklyBet() {
        return sportMaxRemainingWeeklyBet;
    }

    public Double getSportMaxRemainingMonthlyBet() {
        return sportMaxRemainingMonthlyBet;
    }

    public Double getSportMaxRemainingSingleBet() {
        return sportMaxRemainingSingleBet;
    }
}
