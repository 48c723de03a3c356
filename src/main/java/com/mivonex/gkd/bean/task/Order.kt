/*
 * Sort rule: column names the field, asc picks ascending order.
 */
package com.mivonex.gkd.bean.task

import androidx.annotation.Keep

@Keep
data class Order(
    val asc: Boolean,
    val column: String
)
