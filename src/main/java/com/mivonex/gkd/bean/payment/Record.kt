/*
 * Immutable payment-record data holder: string identifiers and status fields, Double amounts, rate
 * and fee, plus nested AccInfo, GoodInfo and TargetAccInfo objects, with value equality and copy
 * from the data class.
 */
package com.mivonex.gkd.bean.payment

import androidx.annotation.Keep

/**
 * Keep stops code shrinkers from removing or renaming this class and its members. Every property
 * is non-null, and endAt is typed Any, so it accepts a value of any type.
 */
@Keep
data class Record(
    val accInfo: AccInfo,
    val accountId: String,
    val appVersion: String,
    val area: String,
    val bizInventoryId: String,
    val channel: String,
    val channelOrderNo: String,
    val confirmAt: String,
    val createdAt: String,
    val device: String,
    val divUpAmount: Double,
    val amount: Double,
    val endAt: Any,
    val goodInfo: GoodInfo,
    val id: String,
    val orderId: Long,
    val isDeleted: Boolean,
    val notifyAt: String,
    val orderNo: String,
    val outOrderNo: String,
    val payAt: String,
    val rate: Double,
    val serviceFee: Double, // 服务费
    val status: String,
    val subject: String, // 支付标题
    val targetAccInfo: TargetAccInfo,  // 收款号信息
    val targetAccountAvatar: String,
    val targetAccountId: String,
    val targetAccountUserName: String,
    val totalAmount: Double,
    val type: String
)
