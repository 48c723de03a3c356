/*
 * Wraps one order string; its var field can be reassigned after construction.
 */
package com.mivonex.gkd.bean.payment

import androidx.annotation.Keep

@Keep
data class OrderInfoBean(
    var order_info: String
)
