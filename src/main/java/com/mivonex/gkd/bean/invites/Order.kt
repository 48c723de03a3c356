/*
 * One sort rule: a column name with an ascending flag.
 */
package com.mivonex.gkd.bean.invites

import androidx.annotation.Keep

@Keep
data class Order(
    val asc: Boolean,
    val column: String
)
