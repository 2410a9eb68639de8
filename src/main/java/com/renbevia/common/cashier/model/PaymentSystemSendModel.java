/*
 * Holds the fields of one payment request for Gson to turn into JSON. Each field's wire name comes
 * from its @SerializedName key, not the Java name, so renaming a field is harmless but editing a
 * key changes what the service receives. Callers fill the object through setters, and several
 * fields have no getter because only Gson reads them. The int fields start at 0 and are sent as 0
 * when never set. A String or Map left null is dropped from the body under Gson's default
 * settings.
 */
package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The body posted to the payment service: the form's values and who sends them, signed by
 * hash_code (see PaymentItemPresenter).
 */
public class PaymentSystemSendModel {

    @SerializedName("command")
    private String command;
    @SerializedName("unique_id")
    private int uniqueID;
    @SerializedName("site_id")
    private int siteID;
    /**
     * Goes out as a nested JSON object of the form's key/value pairs.
     */
    @SerializedName("form_data")
    private Map<String, String> formData;
    @SerializedName("currency")
    private String currency;
    @SerializedName("lang")
    private String lang;
    @SerializedName("r_code")
    private int rCode;
    @SerializedName("payment_type")
    private String paymentType;
    @SerializedName("user_ip")
    private String userIp;
    @SerializedName("payment_method")
    private int paymentMethod;
    /**
     * A plain field with its own key, so Object.hashCode() is not overridden and equality still
     * compares identity.
     */
    @SerializedName("hash_code")
    private String hashCode;
    @SerializedName("host_type")
    private String hostType;
    @SerializedName("return_url")
    private String returnUrl;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("password_hash")
    private String passwordHash;
    @SerializedName("device_id")
    private String deviceId;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(int uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public void setFormData(Map<String, String> formData) {
        this.formData = formData;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Gson does not use this accessor; the field's value is taken through the "r_code" key.
     */
    public int getrCode() {
        return rCode;
    }

    public void setrCode(int rCode) {
        this.rCode = rCode;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public void setHostType(String hostType) {
        this.hostType = hostType;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
