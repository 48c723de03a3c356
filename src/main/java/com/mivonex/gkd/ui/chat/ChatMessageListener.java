/*
 * Callback contract receiving one ChatMessage per onChatMessage call.
 */
package com.mivonex.gkd.ui.chat;

import com.mivonex.gkd.ui.chat.bean.ChatMessage;

/**
 * 聊天消息监听
 */
public interface ChatMessageListener {
    void onChatMessage(ChatMessage chatMessage);
}
