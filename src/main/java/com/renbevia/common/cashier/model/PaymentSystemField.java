/*
 * Describes one input field of a payment form: Gson fills it from JSON, and it is passed between
 * Android components as a Parcelable. The parcel constructor must read values in exactly the order
 * writeToParcel writes them. The disabled flag crosses the parcel as an int, where 0 means
 * disabled and 1 enabled. Length limits arrive as strings and are parsed on read, and the option
 * list maps shown titles back to keys for select-style fields.
 */
package com.renbevia.common.cashier.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentSystemField implements Parcelable {

    @SerializedName("disabled")
    private boolean disabled;
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("key")
    private String key;
    private String value;
    @SerializedName("regexp")
    private String regex;
    @SerializedName("scan")
    private String scan;
    @SerializedName("prefillFromProfile")
    private String prefillFromProfile;
    @SerializedName("opts")
    List<Opts> opts;

    @SerializedName("minLenght")
    private String minLength;
    @SerializedName("maxLenght")
    private String maxLength;

    /**
     * isDisable only stages the int read from a parcel; isDisabled and isEnabledInt derive their
     * result from disabled, not from this field.
     */
    private int isDisable = 1;//1 == enable, 0 == disable

    public PaymentSystemField() {

    }

    protected PaymentSystemField(Parcel in) {
        type = in.readString();
        title = in.readString();
        key = in.readString();
        value = in.readString();
        regex = in.readString();
        scan = in.readString();
        prefillFromProfile = in.readString();
        opts = new ArrayList<>();
        in.readList(opts, Opts.class.getClassLoader());
        minLength = in.readString();
        maxLength = in.readString();
        isDisable = in.readInt();
        disabled = isDisable == 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getScan() {
        return scan;
    }

    public void setScan(String scan) {
        this.scan = scan;
    }

    /**
     * A null or non-numeric string makes Integer.parseInt throw NumberFormatException, which is
     * swallowed, so "12" gives 12 while "abc" or null gives 0.
     */
    public int getMinLength() {
        int length = 0;

        try {
            length = Integer.parseInt(minLength);
        } catch (NumberFormatException ignored) {

        }

        return length;
    }

    public void setMinLength(String minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        int length = 0;

        try {
            length = Integer.parseInt(maxLength);
        } catch (NumberFormatException ignored) {

        }

        return length;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(regex);
        dest.writeString(scan);
        dest.writeString(prefillFromProfile);
        dest.writeList(opts);
        dest.writeString(minLength);
        dest.writeString(maxLength);
        // Writes 0 when disabled and 1 when enabled, matching the read side, which sets disabled
        // only when the int is 0.
        dest.writeInt(disabled ? 0 : 1);
    }

    public String getRegex() {
        // When no pattern came from JSON or a setter, a built-in fallback pattern is returned, so
        // callers never get null here.
        if (regex == null) {
            return "^[a-zA-Z0-9][\\$#_\\+{}:\\?\\\\.,~@\\\"a-zA-Z0-9 ]*$";
        }
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentSystemField> CREATOR = new Creator<PaymentSystemField>() {
        @Override
        public PaymentSystemField createFromParcel(Parcel in) {
            return new PaymentSystemField(in);
        }

        @Override
        public PaymentSystemField[] newArray(int size) {
            return new PaymentSystemField[size];
        }
    };

    public String getPrefillFromProfile() {
        return prefillFromProfile;
    }

    public void setPrefillFromProfile(String prefillFromProfile) {
        this.prefillFromProfile = prefillFromProfile;
    }

    /**
     * Builds an array of option titles in list order, for example options titled A and B give {A,
     * B}.
     */
    public String[] getOptsTitles() {
        String[] strings = new String[opts.size()];

        for (int i = 0; i < opts.size(); i++) {
            strings[i] = opts.get(i).getTitle();
        }
        return strings;
    }

    /**
     * Returns the key of the first option whose title equals the given one, so an unknown title
     * yields an empty string rather than null.
     */
    public String getOptsValue(String title) {

        for (int i = 0; i < opts.size(); i++) {
            if (opts.get(i).getTitle().equals(title)) {
                return opts.get(i).getKey();
            }
        }

        return "";
    }

    public List<Opts> getOpts() {
        return opts;
    }

    public void setOpts(List<Opts> opts) {
        this.opts = opts;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public int isEnabledInt() {
        return disabled ? 0 : 1;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
