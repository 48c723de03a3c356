/*
 * Holds one withdrawal record with its amounts, fees, audit state and payout account; being
 * Serializable, it can be passed inside an Intent or Bundle.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DrawBean(
    var auditState: Int,
    val alipayAccount: String,
    val bankNo: String,
    val bankCode: String,
    val deposit: String,
    val rate: Double,
    val id: String,
    val serviceFee: Double,
    val toAccountAmount: Double,
    val withdrawAmount: Double,
    val hasRewithdrawed: Boolean,
    var remitFailDate: String? = null,
    var reWithdrawDate: String? = null,
    var withdrawNo: String? = null,
    val withdrawAt: String

) : Serializable
