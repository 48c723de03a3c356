/*
 * Immutable bank code and name pair, protected by @Keep from code shrinking.
 */
package com.mivonex.gkd.ui.money.bean

import androidx.annotation.Keep

@Keep
data class Data(
    val bankCode: String,
    val bankName: String
)
