/*
 * Pairs the direct award day count with a list of other award entries.
 */
package com.mivonex.gkd.bean.invites

import androidx.annotation.Keep

@Keep
data class InviteConfigVO(
    val directAwardVipDays: Int,
    val otherAwardVipDaysList: ArrayList<OtherAwardVipDaysList>
)
