package com.mivonex.gkd.ui.message.bean

import androidx.annotation.Keep

import cn.jpush.im.android.api.model.Conversation

/**
 * 消息列表样式类
 */
@Keep
data class NewsBeanV2 constructor(
    val conversation: Conversation?     //极光消息列表对象
)
