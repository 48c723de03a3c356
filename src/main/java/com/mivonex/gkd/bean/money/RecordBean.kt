/*
 * Holds one payment-order record as an immutable data class with order, channel, device, timing,
 * amount and target-account fields, plus nested AccInfo, GoodInfo and TargetAccInfo objects.
 * Amounts are mixed: divUpAmount is a Double, while totalAmount, serviceFee and rate are Strings.
 * Java serialization of an instance succeeds only if the nested types are Serializable too.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RecordBean(
    val accInfo: AccInfo,
    val accountId: String,
    val appVersion: String,
    val area: String,
    val bizInventoryId: Int,
    val channelId: Long,
    val channelName: String,
    val channelOrderNo: String,
    val confirmAt: String,
    val createdAt: String,
    val device: String,
    val divUpAmount: Double,
    val endAt: String,
    val environment: String,
    val goodInfo: GoodInfo,
    val id: String,
    val imei: String,
    val model: String,
    val notifyAt: String,
    val orderNo: String,
    val osVersion: String,
    val outOrderNo: String,
    val payAt: String,
    val payMethodCode: String,
    val payMethodName: String,
    val rate: String,
    val serviceFee: String,
    val status: String,
    val subject: String,
    val targetAccInfo: TargetAccInfo,
    val targetAccountAvatar: String,
    val targetAccountId: Int,
    val targetAccountUserName: String,
    val totalAmount: String,
    val type: String
) : Serializable {
    /**
     * These constants are reachable as RecordBean.ORDER_PAY without an instance.
     */
    companion object {
        const val ORDER_OTHER = "other"
        const val ORDER_PAY = "pay"
    }
}
