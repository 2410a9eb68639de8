package com.renbevia.common.messaging.listeners;

import com.renbevia.common.messaging.model.MessageItem;

import java.util.List;

/**
 * Told by MessageAdapter of a tap on a message row.
 */
public interface MessageItemClickListener {

    /**
     * @param position the tapped row
     * @param data     the whole list the row belongs to
     */
    void messageItemClicked(int position, List<MessageItem> data);
}
