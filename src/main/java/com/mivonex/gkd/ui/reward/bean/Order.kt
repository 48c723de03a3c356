/*
 * Pairs a column name with a sort direction, which is ascending when asc is true.
 */
package com.mivonex.gkd.ui.reward.bean

import androidx.annotation.Keep

@Keep
data class Order(
    val asc: Boolean,
    val column: String
)
