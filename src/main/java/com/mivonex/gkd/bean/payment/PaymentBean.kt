/*
 * Holds one page of Record items with its paging counts and Orders sort rules.
 */
package com.mivonex.gkd.bean.payment

import androidx.annotation.Keep

@Keep
data class PaymentBean(
    val current: Int,
    val hitCount: Boolean,
    val orders: List<Orders>,
    val pages: Int,
    val list: List<Record>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
