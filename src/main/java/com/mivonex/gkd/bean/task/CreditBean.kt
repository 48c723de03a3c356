/*
 * Immutable snapshot of one user's credit: counts, login days, evaluation text, score and update
 * time.
 */
package com.mivonex.gkd.bean.task

import androidx.annotation.Keep

@Keep
data class CreditBean(
    val beReportedCount: Int,
    val loginDays: Int,
    val evaluate: String,
    val forbiddenCount: Int,
    val violationsCount: Int,
    val score: Int,
    val creditUpdatedAt: Long,
    val userId: Long
)
