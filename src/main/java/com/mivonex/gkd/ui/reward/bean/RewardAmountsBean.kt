/*
 * Keeps reward amounts both as plain integers and as selectable AmountsBean items, along with min
 * and max values.
 */
package com.mivonex.gkd.ui.reward.bean

import androidx.annotation.Keep

@Keep
data class RewardAmountsBean(
    val amounts: List<Int>,
    var amountsList: List<AmountsBean>,
    var max: Int,
    var min: Int
)
