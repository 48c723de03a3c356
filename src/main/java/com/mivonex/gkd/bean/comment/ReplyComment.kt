/*
 * Holds one reply comment's content, author nickname, user ID and deletion flag.
 */
package com.mivonex.gkd.bean.comment

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ReplyComment(

    val content: String?,
    val isDeleted: Boolean,
    val nickName: String?,
    val userId: String?
) : Serializable
