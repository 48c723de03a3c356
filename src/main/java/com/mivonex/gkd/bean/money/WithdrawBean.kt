/*
 * One page of withdrawal entries, with an Int hasNext flag and a timeline string.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class WithdrawBean(
    val hasNext: Int,
    val list: List<DrawBean>,
    val timeline: String
)
