/*
 * One day's task score total and per-task list; only isExpand is mutable, starting false.
 */
package com.mivonex.gkd.bean.task

import androidx.annotation.Keep

@Keep
data class FansGroupRecordItemBean(
    val taskDate: String,
    val totalGetScore: Int,
    val userGetTaskScoreList: List<UserGetTaskScore>,
    var isExpand: Boolean = false
)
