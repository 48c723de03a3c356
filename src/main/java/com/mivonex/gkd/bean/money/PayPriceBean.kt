/*
 * Describes one price option; isSelected is the only var, so selection can change in place while
 * the other fields stay fixed.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class PayPriceBean(
    val amount: Int,
    val buckleGive: Int,
    val changeLogCount: Int,
    val createdAt: String,
    val id: Int,
    var isSelected: Int,
    val sort: Int,
    val type: Int
) {
    companion object{
        const val PAY_TYPE_LESS = 1  // 充值减少
        const val PAY_TYPE_ADD = 2   // 充值增加
        const val PAY_SELECTED = 1   // 选择
    }
}
