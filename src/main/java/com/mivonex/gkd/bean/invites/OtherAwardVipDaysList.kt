/*
 * Pairs an invited-user count with its awarded VIP days; only awardVipDays is mutable.
 */
package com.mivonex.gkd.bean.invites

import androidx.annotation.Keep

@Keep
data class OtherAwardVipDaysList(
    var awardVipDays: Int,
    val inviteUserCount: Int
)
