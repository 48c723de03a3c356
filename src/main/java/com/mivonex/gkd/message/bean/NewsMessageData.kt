package com.mivonex.gkd.message.bean

import androidx.annotation.Keep
import com.mivonex.gkd.bean.message.MessageBean

@Keep
data class NewsMessageData(
    val hasNext:Int,
    val list: List<MessageBean>?,
    val timeline: Long,
)
