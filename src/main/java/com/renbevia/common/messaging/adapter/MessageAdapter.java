/*
 * Backs a RecyclerView of messages. setMessageItemList swaps in the list, and getItemCount and
 * onBindViewHolder both read from it. Each Row's click handler passes the list held at that moment
 * and the row's adapter position to the MessageItemClickListener.
 */
package com.renbevia.common.messaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.messaging.listeners.MessageItemClickListener;
import com.renbevia.common.messaging.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row (subject and date) per message; a tap reports the row's position and the list.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Row> {

    private final LayoutInflater inflater;
    private final MessageItemClickListener listener;
    /**
     * Starts as an empty list so that the adapter shows no rows, rather than failing, before the
     * first list is set.
     */
    private List<MessageItem> messageItemList = new ArrayList<>();

    public MessageAdapter(Context context, MessageItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Only stores the list; the caller notifies the adapter.
     */
    public void setMessageItemList(List<MessageItem> messageItemList) {
        this.messageItemList = messageItemList;
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves it to the RecyclerView to add the row view itself.
        return new Row(inflater.inflate(R.layout.item_message_usercommon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        MessageItem item = messageItemList.get(position);
        row.subject.setText(item.getSubject());
        row.date.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return messageItemList.size();
    }

    class Row extends RecyclerView.ViewHolder {

        final TextView subject;
        final TextView date;

        Row(View view) {
            super(view);
            subject = view.findViewById(R.id.txt_title);
            date = view.findViewById(R.id.txt_date);
            // The list is read when the tap happens, so if the list was replaced after this row
            // was created, the new list is the one reported. The position is the adapter's current
            // position for the row, not the one it was bound at.
            view.setOnClickListener(v -> listener.messageItemClicked(getAdapterPosition(), messageItemList));
        }
    }
}
