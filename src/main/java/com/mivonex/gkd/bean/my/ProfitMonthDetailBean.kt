/*
 * Pairs an integer monthProfit with a list of DailyProfit records.
 */
package com.mivonex.gkd.bean.my

import androidx.annotation.Keep

@Keep
data class ProfitMonthDetailBean(
    val dailyProfits: List<DailyProfit>,
    val monthProfit: Int,
)
