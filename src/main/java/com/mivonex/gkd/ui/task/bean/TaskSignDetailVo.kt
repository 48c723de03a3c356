/*
 * Holds nullable sign-in entries with monthly count and today's state.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

@Keep
data class TaskSignDetailVo(
    val detailVo: List<TaskSignVo>?,
    var monthSignInNum: Int,
    val todaySignInState: Boolean
)
