package com.mivonex.gkd.bean.my

import androidx.annotation.Keep

/**
 * 总收益
 */
@Keep
data class ProfitAllBean(
    val totalProfit: Int,
)
