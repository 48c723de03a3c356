/*
 * Holds a single total outlay amount as a Double value.
 */
package com.mivonex.gkd.bean.payment

import androidx.annotation.Keep

@Keep
data class OrderTotalInfoBean(
    val total_outlay: Double
)
