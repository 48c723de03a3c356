/*
 * Immutable record pairing a creator's id, avatar and nickname with a target id and operation
 * time.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

@Keep
data class DigBean(
    val avatar: String,
    val creatorId: Long,
    val nickName: String,
    val operateTime: String,
    val targetId: Long,
)
