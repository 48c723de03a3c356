/*
 * One withdrawal record whose fields are all required and non-null, with amounts, rate and fee as
 * Double and the time as String.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class WithDrawDetailBean(
    val auditState: Int,
    val bankNo: String,
    val cardHolder: String,
    val deposit: String,
    val id: String,
    val idCard: String,
    val phone: String,
    val rate: Double,
    val serviceFee: Double,
    val subDeposit: String,
    val toAccountAmount: Double,
    val withdrawAmount: Double,
    val withdrawAt: String
)
