/*
 * Account snapshot where every field defaults to null, so an absent value stays distinct from zero
 * or false.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class AccountBean(
    val balance: Double? = null,
    val id: String? = null,
    val payPhone: String? = null,
    val isUploader: Boolean? = null,
    val remittanceFailCount: Int? = null,
    val virtualAmount: Double? = null
)
