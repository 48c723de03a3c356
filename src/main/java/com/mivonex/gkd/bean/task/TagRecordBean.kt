/*
 * A page of TagRecord entries plus sort orders and paging counts.
 */
package com.mivonex.gkd.bean.task

import androidx.annotation.Keep

@Keep
data class TagRecordBean(
    val list: List<TagRecord>,
    val orders: List<Order>,
    val page: Int,
    val pages: Int,
    val size: Int,
    val total: Int
)
