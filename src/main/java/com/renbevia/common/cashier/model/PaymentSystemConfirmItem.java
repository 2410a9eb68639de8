/*
 * One next step of the payment service, filled by Gson and carried inside
 * PaymentSystemConfirmModel through an Intent. The method says which of url or fields applies: the
 * url is loaded for "iframe", and the fields are drawn for "formDraw". The parcel holds method,
 * url, then fields.
 */
package com.renbevia.common.cashier.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the payment service asks the app to do next: "iframe" (open the page at the url),
 * "formDraw" (show the fields and send them) or "message" (show the reply's message).
 */
public class PaymentSystemConfirmItem implements Parcelable {

    @SerializedName("method")
    private String method;
    /**
     * Used for the "iframe" method; the confirm screen loads this url.
     */
    @SerializedName("url")
    private String url;
    @SerializedName("fields")
    private List<PaymentSystemConfirmField> fields;

    /**
     * Reads method, url and fields in the order writeToParcel wrote them.
     */
    protected PaymentSystemConfirmItem(Parcel in) {
        method = in.readString();
        url = in.readString();
        // Each field is rebuilt through PaymentSystemConfirmField.CREATOR, which also rebuilds its
        // nested options.
        fields = in.createTypedArrayList(PaymentSystemConfirmField.CREATOR);
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<PaymentSystemConfirmField> getFields() {
        return fields;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(method);
        dest.writeString(url);
        dest.writeTypedList(fields);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * PaymentSystemConfirmModel reads this item back through readParcelable, which finds this
     * CREATOR.
     */
    public static final Creator<PaymentSystemConfirmItem> CREATOR = new Creator<PaymentSystemConfirmItem>() {
        @Override
        public PaymentSystemConfirmItem createFromParcel(Parcel in) {
            return new PaymentSystemConfirmItem(in);
        }

        @Override
        public PaymentSystemConfirmItem[] newArray(int size) {
            return new PaymentSystemConfirmItem[size];
        }
    };
}
