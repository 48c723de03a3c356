/*
 * Immutable value of three flags and six integer settings; no field has a default, so all nine
 * must be supplied.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class DepositBean(
    val alipayEnable: Boolean,
    val bankEnable: Boolean,
    val todayAvailable: Boolean,

    val availableEndDayOfMonth: Int,
    val availableStartDayOfMonth: Int,
    val withdrawMaxPrice: Int,
    val withdrawMinPrice: Int,
    val withdrawProportion: Int,
    val withdrawRate: Int,

)
