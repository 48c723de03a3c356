/*
 * Callback contract receiving one BackendMessage per onBackendMessage call.
 */
package com.mivonex.gkd.ui.chat;

import com.mivonex.gkd.ui.chat.bean.BackendMessage;

/**
 * 后台消息监听
 */
public interface BackendMessageListener {
    void onBackendMessage(BackendMessage backendMessage);
}
