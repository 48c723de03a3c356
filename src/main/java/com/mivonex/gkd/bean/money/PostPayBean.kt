/*
 * Request body for a payment; every field is nullable with a null default, so callers set only the
 * fields they need, by name.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class PostPayBean(
    val appVersion: String? = null,
    val device: String? = null,
    val environment: String? = null,
    val imei: String? = null,
    val model: String? = null,
    val osVersion: String? = null,

    val amount: Int? = null,
    val divUpAmount: Int? = null,
    val payMethod: String? = null,
    val subject: String? = null,
)
