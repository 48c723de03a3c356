/*
 * Immutable record of one feedback entry, holding order number, amount as String and Long
 * timestamps.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

/**
 * Keep spares this class from code shrinking.
 */
@Keep
data class FeedBean(
    val createdAt: Long,
    val description: String,
    val feedbackType: String,
    val fileIds: String,
    val id: String,
    val orderNo: String,
    val rechargeType: String,
    val rechargeDate: Long,
    val replyContent: String,
    val replyFileIds: String,
    val totalAmount: String,
    val updatedAt: Long
)
