package com.mivonex.gkd.message.bean

import androidx.annotation.Keep

@Keep
data class NewsSubscribeBean(
    val name: String,
    val addrImg: String,
    val newCount:Long,
    val newestPostCreateTime:Long,
    val topicId: Long,
    val postList:MutableList<SubscribePost>
)
