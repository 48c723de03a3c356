/*
 * Holds a list of reward records, the Order entries that came with it, and its page, pages, size
 * and total counts.
 */
package com.mivonex.gkd.ui.reward.bean

import androidx.annotation.Keep

@Keep
data class RewardRecordBean(
    val list: List<RewardRecord>,
    val orders: List<Order>,
    val page: Int,
    val pages: Int,
    val size: Int,
    val total: Int
)
