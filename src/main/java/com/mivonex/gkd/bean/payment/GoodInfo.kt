/*
 * Immutable record of a good tied to an account and its owner, with a Double price and an Int
 * count of valid days.
 */
package com.mivonex.gkd.bean.payment

import androidx.annotation.Keep

@Keep
data class GoodInfo(
    val accountId: String,
    val createdAt: String,
    val goodNo: String,
    val goodThumb: String,
    val goodType: String,
    val id: String,
    val ownerUserAvatar: String,
    val ownerUserId: Long,
    val ownerUserName: String,
    val price: Double,
    val validDays: Int
)
