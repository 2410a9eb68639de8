/*
 * A form field from a "formDraw" step, filled by Gson and made Parcelable so it can pass between
 * screens inside PaymentSystemConfirmItem. It holds the key to send, a preset value, the field
 * type, a validation regexp, options for select fields, and length bounds kept as strings. The
 * parcel order is fixed by writeToParcel and the constructor together.
 */
package com.renbevia.common.cashier.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One field of a form the payment service asks for next (a "formDraw" reply).
 */
public class PaymentSystemConfirmField implements Parcelable {

    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;
    @SerializedName("type")
    private String type;
    @SerializedName("regexp")
    private String regexp;
    /**
     * Choices of a select field. A null list round-trips as null, because writeTypedList writes a
     * null marker and createTypedArrayList reads it back as null.
     */
    @SerializedName("opts")
    private List<Opts> opts;
    /**
     * The JSON keys are spelled "minLenght" and "maxLenght" and must stay so for Gson to fill
     * these fields. The values are strings and must be parsed before numeric use.
     */
    @SerializedName("minLenght")
    private String minLength;
    @SerializedName("maxLenght")
    private String maxLength;

    /**
     * Reads in the order of writeToParcel: key, value, type, regexp, opts, min and max length.
     * Both methods must change together.
     */
    protected PaymentSystemConfirmField(Parcel in) {
        key = in.readString();
        value = in.readString();
        type = in.readString();
        regexp = in.readString();
        // Needs Opts.CREATOR to rebuild each option from the parcel.
        opts = in.createTypedArrayList(Opts.CREATOR);
        minLength = in.readString();
        maxLength = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getRegexp() {
        return regexp;
    }

    public List<Opts> getOpts() {
        return opts;
    }

    public String getMinLength() {
        return minLength;
    }

    public String getMaxLength() {
        return maxLength;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(type);
        dest.writeString(regexp);
        // Writes each option with Opts.writeToParcel, after a count that createTypedArrayList
        // reads.
        dest.writeTypedList(opts);
        dest.writeString(minLength);
        dest.writeString(maxLength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentSystemConfirmField> CREATOR = new Creator<PaymentSystemConfirmField>() {
        @Override
        public PaymentSystemConfirmField createFromParcel(Parcel in) {
            return new PaymentSystemConfirmField(in);
        }

        @Override
        public PaymentSystemConfirmField[] newArray(int size) {
            return new PaymentSystemConfirmField[size];
        }
    };
}
