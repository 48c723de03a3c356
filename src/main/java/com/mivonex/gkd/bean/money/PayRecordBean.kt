/*
 * Wraps one page of RecordBean items with paging counters.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class PayRecordBean(
    val list: List<RecordBean>,
    val page: Int,
    val pages: Int,
    val size: Int,
    val total: Int
)
