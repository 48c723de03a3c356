/*
 * Groups a list of Data items under a section label String.
 */
package com.mivonex.gkd.ui.money.bean

import androidx.annotation.Keep

@Keep
data class SupportBanksBean(
    val `data`: List<Data>,
    val section: String
)
