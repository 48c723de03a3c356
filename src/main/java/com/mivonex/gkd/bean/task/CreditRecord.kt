/*
 * Immutable entry for one score change, its behaviorType matched against the companion's
 * constants.
 */
package com.mivonex.gkd.bean.task

import androidx.annotation.Keep

@Keep
data class CreditRecord(
    val behaviorType: Int,
    val score: Int,
    val id: String,
    val loginTime: Long,
    val surplusScore: Int,
    val targetId: String,
    val userId: String,
    val createdAt: Long
) {
    /**
     * Codes one through five for behaviorType; no constant covers other values.
     */
    companion object {
        const val BEHAVIOR_TYPE_POST = 1
        const val BEHAVIOR_TYPE_USER = 2
        const val BEHAVIOR_TYPE_COMMENT = 3
        const val BEHAVIOR_TYPE_TODAY_LOGIN = 4
        const val BEHAVIOR_TYPE_UP = 5
    }
}
