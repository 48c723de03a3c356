/*
 * Combines one PayMethods record with its list of SettingsBean entries.
 */
package com.mivonex.gkd.ui.money.bean

import androidx.annotation.Keep

@Keep
data class TopUpEntity(
    val payMethods: PayMethods,
    val settings: ArrayList<SettingsBean>,
)
