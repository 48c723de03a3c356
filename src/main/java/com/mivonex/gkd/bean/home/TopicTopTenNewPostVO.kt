/*
 * One recent post line: its content, author nickname and creation time.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TopicTopTenNewPostVO(
    val content: String,
    val createTime: Long,
    val nickName: String
): Serializable
