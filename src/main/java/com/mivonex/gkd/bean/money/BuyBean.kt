/*
 * Immutable data value whose fields are all nullable and default to null, so callers pass only the
 * ones they set, by name.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class BuyBean(
    val appVersion: String? = null,
    val area: String? = null,
    val device: String? = null,
    val environment: String? = null,
    val goodNo: String? = null,
    val imei: String? = null,
    val model: String? = null,
    val osVersion: String? = null,
    val subject: String? = null,
    val targetAccountId: String? = null,
    val totalAmount: String? = null,
    val upLoaderId: Long? = null,
    val fansGroupsCard: Int? = null,
    val type: String? = null,
    val amount: Int? = null,
)
