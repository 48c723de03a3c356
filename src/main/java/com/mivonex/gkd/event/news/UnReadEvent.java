package com.mivonex.gkd.event.news;

import androidx.annotation.Keep;

/**
 * Posted when a chat conversation's unread count changes: the conversation and its new count.
 **/
@Keep
public final class UnReadEvent {
    private final String conversationId;
    private final int unreadCount;

    public UnReadEvent(String conversationId, int unreadCount) {
        this.conversationId = conversationId;
        this.unreadCount = unreadCount;
    }
}
