/*
 * Wraps one page of Invites with its sort orders.
 */
package com.mivonex.gkd.bean.invites

import androidx.annotation.Keep

/**
 * page, pages, size and total carry the paging counts.
 */
@Keep
data class InvitesBean(
    val list: List<Invites>,
    val orders: List<Order>,
    val page: Int,
    val pages: Int,
    val size: Int,
    val total: Int
)
