/*
 * Carries one report reason with its enable flag, score, sort order and time interval.
 */
package com.mivonex.gkd.bean.report

import androidx.annotation.Keep

@Keep
data class ReportReasonBean(
    val id: String,
    val isEnable: Boolean,
    val name: String,
    val score: Int,
    val sort: Int,
    val timeInterval: Int,
    val type: Int
)
