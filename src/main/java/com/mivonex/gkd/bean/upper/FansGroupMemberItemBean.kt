/*
 * Carries one fans-group member's profile, level and score data as a data class; only
 * rankInFansGroup is a var, so a rank can be assigned after construction.
 */
package com.mivonex.gkd.bean.upper

import androidx.annotation.Keep

@Keep
data class FansGroupMemberItemBean(
    val activeScore: Int,
    val avatar: String,
    val createdAt: Long,
    val fansGroupBackIcon: String,
    val fansGroupIcon: String,
    val fansGroupLevel: Int,
    val fansGroupName: String,
    val fansGroupScore: Int,
    val id: Long,
    val nickName: String,
    val orderId: Long,
    val sex: Int,
    val userLevel: Int,
    var rankInFansGroup: Int,
    val userLevelIcon: String
)
