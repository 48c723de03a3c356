package com.mivonex.gkd.message.bean

import androidx.annotation.Keep

@Keep
data class SubscribePost(
    val cover: String,
    val createdAt: Long,
    val postId: Long,
    val type: Int?,
)
