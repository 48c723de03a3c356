/*
 * Carries a fan-task report result: code, message, award value and upId.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

@Keep
data class FanTaskReportBean(
        val code: Int,
        val everyAwardValue: Int,
        val message: String,
        val upId: Long
)
