/*
 * One choice of a select field, filled by Gson and made Parcelable so it can travel inside
 * PaymentSystemConfirmField. The parcel holds title, then key.
 */
package com.renbevia.common.cashier.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of a payment form's select field: the title shown and the key sent.
 */
public class Opts implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("key")
    private String key;

    /**
     * Reads the fields in the order writeToParcel wrote them. Changing either order alone would
     * swap title and key.
     */
    protected Opts(Parcel in) {
        title = in.readString();
        key = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so the flags are 0.
        return 0;
    }

    /**
     * PaymentSystemConfirmField rebuilds its option list through this CREATOR.
     */
    public static final Creator<Opts> CREATOR = new Creator<Opts>() {
        @Override
        public Opts createFromParcel(Parcel in) {
            return new Opts(in);
        }

        @Override
        public Opts[] newArray(int size) {
            return new Opts[size];
        }
    };
}
