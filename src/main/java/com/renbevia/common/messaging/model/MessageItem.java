/*
 * Holds a message's subject, body and date and moves them through a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, and CREATOR lets a parcelled list of items be
 * rebuilt on the receiving screen.
 */
package com.renbevia.common.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message: its subject, text and date; parcelled so a list of them can go to the details
 * screen.
 */
public class MessageItem implements Parcelable {

    private String subject;
    private String body;
    private String date;

    /**
     * Reads in the order writeToParcel wrote: subject, body, date. Changing one order without the
     * other would swap the strings between fields.
     */
    protected MessageItem(Parcel in) {
        subject = in.readString();
        body = in.readString();
        date = in.readString();
    }

    public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel in) {
            return new MessageItem(in);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }
}
