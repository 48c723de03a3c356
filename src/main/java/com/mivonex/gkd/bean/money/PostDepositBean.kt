/*
 * Request body for a withdrawal: the device fields default to null, while bankId, password and
 * withdrawAmount must be given.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class PostDepositBean(
    val appVersion: String? = null,
    val device: String? = null,
    val environment: String? = null,
    val imei: String? = null,
    val model: String? = null,
    val osVersion: String? = null,

    val bankId: String,
    val password: String,
    val withdrawAmount: String,
)
