package com.renbevia.common.bonuses.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One bonus offered to the player ("get_bonus_details" entry). A bonus the player can accept is
 * claimed by its partner bonus id; a claimed one (can_accept false) is cancelled by its own id.
 */
public class BonusModel implements Serializable {

    private long id;
    @SerializedName("partner_bonus_id")
    private long partnerBonusId;
    private String name;
    private String description;
    /**
     * Boxed, so it is null when the reply lacks it. The primitive fields read as 0 or false
     * instead.
     */
    @SerializedName("bonus_type")
    private Integer bonusType;
    private double amount;
    @SerializedName("wagering_factor")
    private int wageringFactor;
    @SerializedName("expiration_days")
    private int expirationDays;
    /** Seconds since 1970. */
    @SerializedName("start_date")
    private long startDate;
    @SerializedName("end_date")
    private long endDate;
    @SerializedName("can_accept")
    private boolean canAccept;

    public long getId() {
        return id;
    }

    public long getPartnerBonusId() {
        return partnerBonusId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getBonusType() {
        return bonusType;
    }

    public double getAmount() {
        return amount;
    }

    public int getWageringFactor() {
        return wageringFactor;
    }

    public int getExpirationDays() {
        return expirationDays;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public boolean getCanAccept() {
        return canAccept;
    }

    /** The day of a time in seconds, as dd.MM.yyyy. */
    public String getDateString(long seconds) {
        // Multiplied in long, so there is no overflow. Formatted in the device's time zone, so the
        // same instant can show as another day elsewhere.
        return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(seconds * 1000));
    }
}
