package com.mivonex.gkd.bean.my

import androidx.annotation.Keep

/**
 * 每日收益
 */
@Keep
data class DailyProfit(
    val buyProfit: Int,
    val date: String,
    val dayProfit: Int,
    val tipProfit: Int,
    val groupProfit: Int,
)
