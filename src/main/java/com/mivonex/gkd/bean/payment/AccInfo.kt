/*
 * Immutable account record with a string id and timestamps, and a numeric Long user ID.
 */
package com.mivonex.gkd.bean.payment

import androidx.annotation.Keep

@Keep
data class AccInfo(
    val avatar: String,
    val createdAt: String,
    val id: String,
    val updatedAt: String,
    val userId: Long,
    val userName: String
)
