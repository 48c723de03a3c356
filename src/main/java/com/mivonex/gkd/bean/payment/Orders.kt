/*
 * Pairs a column string with a Boolean asc flag, both immutable.
 */
package com.mivonex.gkd.bean.payment

import androidx.annotation.Keep

@Keep
data class Orders(
    val asc: Boolean,
    val column: String
)
