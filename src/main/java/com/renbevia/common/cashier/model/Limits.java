package com.renbevia.common.cashier.model;

/**
 * One deposit limit: its amount and the backend's type code of the limit it sets.
 */
public class Limits {
    /**
     * Without SerializedName the field names are the JSON keys "amount" and "type", so renaming
     * them changes what is sent.
     */
    private Integer amount;
    private int type;

    public Limits(Integer amount, int type) {
        this.amount = amount;
        this.type = type;
    }

    public Integer getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }
}
