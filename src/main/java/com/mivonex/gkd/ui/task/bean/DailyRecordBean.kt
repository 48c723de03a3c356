/*
 * Holds one day's activity record: its date, timestamp, total activity and per-task detail
 * entries.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

@Keep
data class DailyRecordBean(
        var isExpand: Boolean = false,
        val detail: List<DailyRecordDetailBean>,
        val obtainedActivity: Int,
        val taskDate: String,
        val taskDateTimestamp: Long
)
