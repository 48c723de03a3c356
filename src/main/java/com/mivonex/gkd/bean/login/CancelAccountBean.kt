/*
 * Holds a contact, an ID card number and a reason, plus front and back ID card image strings that
 * may be null.
 */
package com.mivonex.gkd.bean.login

import androidx.annotation.Keep

@Keep
data class CancelAccountBean(
    val contact: String,
    val idcard: String,
    val idcardImgBack: String?,
    val idcardImgFront: String?,
    val reason: String
)
