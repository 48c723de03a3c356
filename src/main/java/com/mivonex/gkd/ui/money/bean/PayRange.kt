/*
 * Pairs a max and a min bound, both Double values.
 */
package com.mivonex.gkd.ui.money.bean

import androidx.annotation.Keep

@Keep
data class PayRange(
    val max: Double,
    val min: Double
)
