/*
 * Holds one user's activity score, avatar, id, and level with its icon.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TopicTopThreeWatchPostVO(
    val activeScore: Int,
    val avatar: String,
    val userId: Long,
    val userLevel: Int,
    val userLevelIcon: String
): Serializable
