/*
 * Carries one page of DigBean entries along with its paging counters.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

@Keep
data class UsersDigBean(
    val list: List<DigBean>,
    val orders: List<Any?>,
    val page: Int,
    val pages: Int,
    val size: Int,
    val total: Long
)
