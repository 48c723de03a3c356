/*
 * Immutable record in which all fields are non-null, tying a post id and play count to its
 * content, media info and author.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import com.mivonex.gkd.bean.login.UserBean

@Keep
data class HotTopBean(
    val avInfo: AvInfoBean,
    val content: String,
    val playCount: Long,
    val postId: Long,
    val user: UserBean
)
