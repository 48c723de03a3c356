/*
 * Holds a task report result: status code, completion state, message and activity points obtained.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

@Keep
data class TaskReportBean(
    /**
     * 状态码
     */
    val code: Int,
    /**
     * 完成状态
     */
    val completedState: Int,
    val message: String,
    /**
     * 获得活力值
     */
    val obtainedActivity: Int
)
