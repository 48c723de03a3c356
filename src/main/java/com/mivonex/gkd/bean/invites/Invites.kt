/*
 * Holds one user record with an invite code, VIP day counts, level and a nested invite
 * configuration.
 */
package com.mivonex.gkd.bean.invites

import androidx.annotation.Keep

@Keep
data class Invites(
    val avatar: String,
    val inviteCode: String,
    val surplusVipDayCount: Int,
    val isAlwaysVip: Boolean, //永久会员标识
    val userCount: Int,
    val vipDayCount: Int,
    val userId: String,
    val userName: String,
    val vipExpireTime: String,
    val userRegisterTime: String,
    var sex: Int,
    var userLevel: Int,
    var userLevelIcon: String,
    val inviteConfigVO: InviteConfigVO
)
