/*
 * Serializable sort rule: a column name and whether ordering is ascending.
 */
package com.mivonex.gkd.bean.payment

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class OrdersV2(
    val asc: Boolean,
    val column: String ): Serializable
