package com.mivonex.gkd.bean.task

import androidx.annotation.Keep

// 粉丝团任务信息
@Keep
data class TaskInfo(
    val awardDescription: String,
    val fansGroupTaskTypeEnum: String,
    val isFinished: Boolean,
    val taskDescription: String,
    val taskName: String,
    val todayGetScore: Int,
    val todayGetScoreLimit: Int,
)
