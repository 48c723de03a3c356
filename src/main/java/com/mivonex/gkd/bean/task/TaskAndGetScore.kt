package com.mivonex.gkd.bean.task

import androidx.annotation.Keep

// 任务得分
@Keep
data class TaskAndGetScore(
    val fansGroupTaskTypeEnum: String,
    val getScore: Int,
    val taskName: String,
)
