/*
 * Describes one top-up setting; isSelected is the only var, so it can change after construction
 * while the other fields stay fixed.
 */
package com.mivonex.gkd.ui.money.bean

import androidx.annotation.Keep

@Keep
data class SettingsBean(
    val amount: Int,
    val buckleGive: Int,
    val changeLogCount: Int,
    val createdAt: String,
    val id: Int,
    val isDisplay: Int,
    var isSelected: Int,
    val sort: Int,
    val leftTimes: Int,
    val type: Int,
) {
    companion object {
        const val PAY_TYPE_LESS = 1
        const val PAY_TYPE_ADD = 2
        const val PAY_SELECTED = 1;
    }
}
