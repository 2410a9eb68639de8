package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

/**
 * The bank details the player keeps with the backend; they prefill withdrawal fields.
 */
public class UserBankInfo {

    /**
     * Each getter returns null when the backend leaves that key out. Gson fills in no defaults.
     */
    @SerializedName("iban")
    private String iban;
    @SerializedName("swift_code")
    private String swiftCode;
    @SerializedName("bank_name")
    private String bankName;

    public String getIBAN() {
        return iban;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public String getBankName() {
        return bankName;
    }
}
