package com.mivonex.gkd.ui.money.bean

import androidx.annotation.Keep

/**
 * Body of the pay-phone calls in PayApi: requesting a code for the phone, verifying it and binding
 * or checking the wallet phone.
 */
@Keep
data class PayPhoneBean(
    var phone: String? = null,
    var verifyCode: String? = null
)
