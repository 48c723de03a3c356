/*
 * Mirrors PaymentBean's paged fields but uses OrdersV2 and RecordV2 lists and implements
 * Serializable, which PaymentBean does not.
 */
package com.mivonex.gkd.bean.payment

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PaymentBeanV2(
    val current: Int,
    val hitCount: Boolean,
    val orders: List<OrdersV2>,
    val pages: Int,
    val list: List<RecordV2>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
): Serializable
