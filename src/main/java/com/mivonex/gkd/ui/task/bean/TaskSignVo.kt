/*
 * One sign-in entry; isCurrent and completeState are mutable, other fields fixed.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

@Keep
data class TaskSignVo(
    var isCurrent: Boolean,
    val awardValue: Int,
    var completeState: Boolean,
    val totalSignInDays: Int
)
