/*
 * Holds one bottom tab's text resource, lotJson string and icon resource, each nullable.
 */
package com.mivonex.gkd.ui.home

import androidx.annotation.Keep

@Keep
data class HomeBottomTab(val textRes: Int?, val lotJson: String?, val iconRes: Int?)
