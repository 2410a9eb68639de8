/*
 * The payment service's reply, filled by Gson and passed whole to the confirm screen as the
 * "paymentSystemConfirmItem" Parcelable extra. The screen reads the url of the nested item from
 * it. The parcel holds status, message, then the nested item.
 */
package com.renbevia.common.cashier.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The payment service's reply to sent payment fields: {"status", "message", "data": the next
 * step}. Status "ok" means the step in data follows; any other status ends with the message.
 */
public class PaymentSystemConfirmModel implements Parcelable {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    /**
     * The JSON key is "data"; it holds the next step, which is read only when status is "ok".
     */
    @SerializedName("data")
    private PaymentSystemConfirmItem paymentSystemConfirmItem;

    protected PaymentSystemConfirmModel(Parcel in) {
        status = in.readString();
        message = in.readString();
        // Needs the item's class loader to find its CREATOR. writeParcelable also stores the class
        // name, and a null item comes back as null.
        paymentSystemConfirmItem = in.readParcelable(PaymentSystemConfirmItem.class.getClassLoader());
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PaymentSystemConfirmItem getPaymentSystemConfirmItem() {
        return paymentSystemConfirmItem;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        // Writes the item's class name, then its fields, in the form readParcelable expects.
        dest.writeParcelable(paymentSystemConfirmItem, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentSystemConfirmModel> CREATOR = new Creator<PaymentSystemConfirmModel>() {
        @Override
        public PaymentSystemConfirmModel createFromParcel(Parcel in) {
            return new PaymentSystemConfirmModel(in);
        }

        @Override
        public PaymentSystemConfirmModel[] newArray(int size) {
            return new PaymentSystemConfirmModel[size];
        }
    };
}
