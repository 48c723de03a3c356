package com.mivonex.gkd.ui.chat.item;

import com.mivonex.gkd.ui.chat.bean.ChatMessage;

/**
 * 聊天消息
 */
public abstract class ChatMessageProvider extends com.chad.library.adapter.base.provider.BaseItemProvider<ChatMessage> {

}
