/*
 * Describes one reward record: its amount, remark and type, the post's title and thumb, and the
 * user's id, nickname and avatar. Every field is non-null, including createdAt.
 */
package com.mivonex.gkd.ui.reward.bean

import androidx.annotation.Keep

@Keep
data class RewardRecord(
    val amount: Int,
    val avatar: String,
    val createdAt: Long,
    val id: String,
    val nickName: String,
    val postId: String,
    val remark: String,
    val thumb: String,
    val title: String,
    val type: Int,
    val userId: String
)
