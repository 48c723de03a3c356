/*
 * Holds a subscription fee, a status, and whether subscribing is allowed or already done.
 */
package com.mivonex.gkd.bean.payment

import androidx.annotation.Keep

@Keep
data class SubsFeeBean(
    val subs_fee: Int,
    val status: String,
    val subs_able: Boolean,
    val had_subscribed: Boolean
)
