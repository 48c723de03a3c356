/*
 * Holds one fans group the user has joined, with its level, score, icons and expiry, together with
 * the owning up user's profile and a nested group config.
 */
package com.mivonex.gkd.bean.upper

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being stripped during code shrinking, so its property names
 * stay as declared.
 */
@Keep
data class MineJoinedFansGroupsItemBean(
    val activeScore: Int,
    val fansGroupBackIcon: String,
    val fansGroupExpireTime: Long,
    val validityPeriod: Long,
    val fansGroupIcon: String,
    val fansGroupLevel: Int,
    val fansGroupName: String,
    val fansGroupScore: Int,
    val fansGroupsConfDTO: FansGroupsConfDTO,
    val id: Long,
    val isExpire: Boolean,
    val isUpdated: Boolean,
    val upAvatar: String,
    val upNickName: String,
    val upUserId: Long,
    val userLevel: Int,
    val upSex: Int,
    val userLevelIcon: String
)
