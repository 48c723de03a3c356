package com.mivonex.gkd.bean.comment

import androidx.annotation.Keep

@Keep
data class ReplyComment(

    val content: String?,
    val isDeleted: Boolean,
    val nickName: String?,
    val userId: String?
)
