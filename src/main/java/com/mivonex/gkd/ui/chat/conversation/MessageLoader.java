/*
 * Pages a conversation's history backwards in steps of 20, turning each raw message into a
 * ChatMessage. The loader keeps its own offset, so one instance should serve one conversation and
 * its calls run in order.
 */
package com.mivonex.gkd.ui.chat.conversation;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.mivonex.gkd.ui.chat.bean.ChatMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class MessageLoader {
    /**
     * Count of messages already handed out; it only grows and is the start index for the next
     * page.
     */
    private int messageOffset;

    static {
        new Companion(null);
    }

    // Loads the next 20 older messages and returns them oldest first
    public final List<ChatMessage> loadMessages(Conversation conversation) {
        List<Message> messagesFromNewest = conversation.getMessagesFromNewest(messageOffset, 20);
        ArrayList<ChatMessage> messages = new ArrayList<>();
        if (messagesFromNewest != null && !messagesFromNewest.isEmpty()) {
            for (Message message : messagesFromNewest) {
                // Inserting at index 0 reverses the newest-first page, so [C, B, A] comes back as
                // [A, B, C].
                messages.add(0, new ChatMessage(message));
            }

            // Advances by the real page size, so a last page of 7 moves the offset by 7. A null or
            // empty page leaves the offset alone and returns an empty list.
            messageOffset += messagesFromNewest.size();
        }

        return messages;
    }

    public static final class Companion {
        private Companion() {
        }

        // synthetic method
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
