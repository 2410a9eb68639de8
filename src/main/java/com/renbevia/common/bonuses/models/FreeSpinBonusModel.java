package com.renbevia.common.bonuses.models;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One free-spin bonus of the player ("get_free_spin_bonuses" entry): "amount" spins on the games
 * of its bonus definition ("external_id"), whose ids are fetched apart.
 */
public class FreeSpinBonusModel {

    private Long id;
    @SerializedName("partner_bonus_id")
    private Long partnerBonusId;
    @SerializedName("external_id")
    private Long externalId;
    private String name;
    /**
     * A primitive, so a bonus without "amount" reads as 0 spins.
     */
    private int amount;
    @SerializedName("expiration_days")
    private Integer expirationDays;
    /** Seconds since 1970. */
    @SerializedName("start_date")
    private Long startDate;
    /**
     * Also seconds since 1970, like startDate.
     */
    @SerializedName("end_date")
    private Long endDate;
    /** 0 new (can be claimed), 2 accepted. */
    @SerializedName("acceptance_type")
    private Integer acceptanceType;
    /** Filled from the bonus definition's games after the list loads. */
    private List<Integer> gameIds;

    public Long getId() {
        return id;
    }

    public Long getPartnerBonusId() {
        return partnerBonusId;
    }

    public Long getExternalId() {
        return externalId;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public Integer getExpirationDays() {
        return expirationDays;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public Integer getAcceptanceType() {
        return acceptanceType;
    }

    public List<Integer> getGameIds() {
        return gameIds;
    }

    public void setGameIds(List<Integer> gameIds) {
        this.gameIds = gameIds;
    }

    /** The day of a time in seconds, as dd.MM.yyyy. */
    public String getDateString(int seconds) {
        // The seconds are widened to long before multiplying, so 86400 gives 86400000 ms with no
        // int overflow. The day is taken in the device's time zone. A Long startDate must be
        // narrowed to int by the caller.
        return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(seconds * 1000L));
    }
}
