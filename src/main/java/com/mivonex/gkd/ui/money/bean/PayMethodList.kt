/*
 * Holds one payment method and its PayRange list; only isEnabled can change after construction.
 */
package com.mivonex.gkd.ui.money.bean

import androidx.annotation.Keep

@Keep
data class PayMethodList(
    val channelId: String,
    val code: String,
    val id: String,
    val moneyFixed: String,
    val name: String,
    var isEnabled: Boolean,
    val payRanges: ArrayList<PayRange>
)
