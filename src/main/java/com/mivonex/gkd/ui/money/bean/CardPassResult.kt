/*
 * Pairs a bank id with a success flag, kept intact by @Keep.
 */
package com.mivonex.gkd.ui.money.bean

import androidx.annotation.Keep

@Keep
data class CardPassResult(
    val bankId: String,
    val isSuccess: Boolean
)
