/*
 * One selectable VIP purchase option: its price, whether it is selected, and its plan type.
 */
package com.mivonex.gkd.ui.my.bean

import androidx.annotation.Keep

@Keep
data class VipBuyBean(
    var isSelect: Boolean = false,
    var price: Int = 0,
    var vipType: Int = VIP_MONTH,
) {
    /**
     * The allowed vipType values; VIP_MONTH is the default.
     */
    companion object {
        const val VIP_MONTH = 1

        const val VIP_QUARTER = 2

        const val VIP_YEAR = 3

        const val VIP_PERMANENT = 4
    }
}
