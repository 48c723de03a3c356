/*
 * Bank card record whose fields are all required and non-null; accountId is a Long while id is a
 * String.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class BankDetailBean(
    val accountId: Long,
    val bankNo: String,
    val cardHolder: String,
    val createdAt: String,
    val deposit: String,
    val id: String,
    val idCard: String,
    val isDeleted: Boolean,
    val phone: String,
    val subDeposit: String,
    val updatedAt: String
)
