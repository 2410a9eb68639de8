package com.renbevia.common.messaging.model;

import java.util.List;

/**
 * Data of the user_messages reply: {"messages": [MessageItem...]}.
 */
public class Messages {

    /**
     * Filled from the reply JSON; there is no setter.
     */
    private List<MessageItem> messages;

    public List<MessageItem> getMessages() {
        return messages;
    }
}
