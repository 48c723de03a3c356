/*
 * Holds one reward amount and whether it is selected; both properties are nullable.
 */
package com.mivonex.gkd.ui.reward.bean

import androidx.annotation.Keep

@Keep
data class AmountsBean(
    var amounts: Int? = null,
    var isSelected: Boolean? = false
)
