/*
 * Serializable payment result holding codes, messages, order numbers and amount, mostly kept as
 * Strings.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PayBean(
    val channelOrderNo: String,
    val code: Int,
    val `data`: String,
    val dataType: Int,
    val message: String,
    val orderNo: String,
    val orderStatus: String,
    val outOrderNo: String,
    val payAt: String,
    val resultMessage: String,
    val totalAmount: String
) : Serializable
