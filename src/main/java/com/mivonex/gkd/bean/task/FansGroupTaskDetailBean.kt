/*
 * Carries one up user's fans group details: profile and level fields, badge icons, today's score
 * and its limit, the total, and a TaskInfo list.
 */
package com.mivonex.gkd.bean.task

import androidx.annotation.Keep

@Keep
data class FansGroupTaskDetailBean(
    val avatar: String,
    val fansGroupBackIcon: String,
    val fansGroupIcon: String,
    val fansGroupLevel: Int,
    val fansGroupLevelName: String,
    val nickName: String,
    val sex: Int,
    val taskInfoList: List<TaskInfo>,
    val todayScore: Int,
    val todayScoreLimit: Int,
    val totalScore: Int,
    val upUserId: Long,
    val userLevel: Int,
    val userLevelIcon: String
)
