/*
 * Record of a payment method that carries a list of PayMethodList entries.
 */
package com.mivonex.gkd.ui.money.bean

import androidx.annotation.Keep

@Keep
data class PayMethods(
    val code: String,
    val id: String,
    val name: String,
    val payMethod: String,
    val payMethodList: ArrayList<PayMethodList>
)
