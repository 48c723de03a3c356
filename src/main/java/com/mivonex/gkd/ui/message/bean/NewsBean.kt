/*
 * Holds one message-list row: its type, a mutable unread count, an optional H5 address and an
 * optional JMessage conversation.
 */
package com.mivonex.gkd.ui.message.bean

import androidx.annotation.Keep

import cn.jpush.im.android.api.model.Conversation

/**
 * 消息列表样式类
 */
@Keep
data class NewsBean constructor(
    val newsType: Int,                //消息类型，暂时只有客服1，极光即时通信1个类型
    var unReadCount: Int,             //消息未读数
    val h5Url: String?,                  //h5 地址,若没有就是空
    val jConversation: Conversation?     //极光消息列表对象
) {

    companion object {
        const val NEWS_TYPE_CUSTOMER_SERVICE = 0
        const val NEWS_TYPE_J_MESSAGE = 1
    }

}
