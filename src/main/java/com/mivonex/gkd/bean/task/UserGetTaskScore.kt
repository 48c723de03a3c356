package com.mivonex.gkd.bean.task

import androidx.annotation.Keep

// 用户获取的任务得分
@Keep
data class UserGetTaskScore(
    val avatar: String,
    val nickName: String,
    val sex: Int,
    val taskAndGetScoreList: List<TaskAndGetScore>,
    val totalScore: Int,
    val upUserId: Long,
    val userLevel: Int,
    val userLevelIcon: String,
)
