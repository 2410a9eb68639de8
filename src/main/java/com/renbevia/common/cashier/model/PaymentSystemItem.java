/*
 * Describes one payment method: its display data plus the list of PaymentSystemField entries that
 * make up its form. Gson fills it from JSON, and it travels between Android components as a
 * Parcelable. Read order and write order in the parcel code must stay identical, and the two
 * Boolean flags use different byte encodings.
 */
package com.renbevia.common.cashier.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentSystemItem implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("PaymentSystem_id")
    private int paymentSystemId;
    @SerializedName("PaymentSystemIconUrl")
    private String paymentSystemIconUrl;
    @SerializedName("infotext")
    private String infoText;
    @SerializedName("fields")
    private List<PaymentSystemField> fields;
    /**
     * hasAmount is a boxed Boolean with three states: absent, true and false. Callers compare it
     * with Boolean.TRUE so that null counts as false.
     */
    @SerializedName("has_amount")
    private Boolean hasAmount;
    @SerializedName("amount_field_title")
    private String amountFieldTitle;
    @SerializedName("isScanable")
    private Boolean isScanable;

    /**
     * The only public constructor sets just the name; every other field keeps its default until a
     * setter or Gson fills it.
     */
    public PaymentSystemItem(String name) {
        this.name = name;
    }


    protected PaymentSystemItem(Parcel in) {
        name = in.readString();
        paymentSystemId = in.readInt();
        paymentSystemIconUrl = in.readString();
        infoText = in.readString();
        fields = new ArrayList<>();
        // Fields are read back with the PaymentSystemField creator, matching writeTypedList on the
        // write side.
        in.readTypedList(fields, PaymentSystemField.CREATOR);
        byte tmpHasAmount = in.readByte();
        // Byte 0 restores null, 1 gives true, and any other byte gives false; for example, a false
        // flag is written as 2 and read back as false.
        hasAmount = tmpHasAmount == 0 ? null : tmpHasAmount == 1;
        amountFieldTitle = in.readString();
        // isScanable uses only 0 and 1, so a null flag written as 0 comes back as false rather
        // than null.
        isScanable = in.readByte() != 0;
    }

    public static final Creator<PaymentSystemItem> CREATOR = new Creator<PaymentSystemItem>() {
        @Override
        public PaymentSystemItem createFromParcel(Parcel in) {
            return new PaymentSystemItem(in);
        }

        @Override
        public PaymentSystemItem[] newArray(int size) {
            return new PaymentSystemItem[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPaymentSystemId() {
        return paymentSystemId;
    }

    public void setPaymentSystemId(int paymentSystemId) {
        this.paymentSystemId = paymentSystemId;
    }

    public String getPaymentSystemIconUrl() {
        return paymentSystemIconUrl;
    }

    public void setPaymentSystemIconUrl(String paymentSystemIconUrl) {
        this.paymentSystemIconUrl = paymentSystemIconUrl;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public List<PaymentSystemField> getFields() {
        return fields;
    }

    public void setFields(List<PaymentSystemField> fields) {
        this.fields = fields;
    }

    public Boolean getHasAmount() {
        return hasAmount;
    }

    public void setHasAmount(Boolean hasAmount) {
        this.hasAmount = hasAmount;
    }

    public String getAmountFieldTitle() {
        return amountFieldTitle;
    }

    public void setAmountFieldTitle(String amountFieldTitle) {
        this.amountFieldTitle = amountFieldTitle;
    }

    public Boolean getScanable() {
        return isScanable;
    }

    public void setScanable(Boolean scanable) {
        isScanable = scanable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(paymentSystemId);
        dest.writeString(paymentSystemIconUrl);
        dest.writeString(infoText);
        dest.writeTypedList(fields);
        // Encodes the three states of hasAmount: null as 0, true as 1, false as 2.
        dest.writeByte((byte) (hasAmount == null ? 0 : hasAmount ? 1 : 2));
        dest.writeString(amountFieldTitle);
        // Null and false both write 0 here.
        dest.writeByte((byte) (isScanable != null && isScanable ? 1 : 0));
    }
}
