/*
 * Mutable card-verification fields, all defaulting to null so callers can fill only those they
 * have.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class VerifyCardBean(
    var alipayAccount: String? = null,
    var bankCode: String? = null,
    var bankNo: String? = null,
    var cardHolder: String? = null,
    var password: String? = null,
    var subDeposit: String? = null
)
