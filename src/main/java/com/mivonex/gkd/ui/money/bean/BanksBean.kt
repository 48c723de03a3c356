/*
 * Holds one bank's code and name under a section label; Java-serializable.
 */
package com.mivonex.gkd.ui.money.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BanksBean(
    val section: String,
    val bankCode: String,
    val bankName: String
) : Serializable
