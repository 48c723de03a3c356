package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

@Keep
data class TaskSignStateBean(
    // 奖励的活力值
    val awardValue: Int,
    // 今日签到状态 true 已签到 false 未签到
    val todaySignInState: Boolean
)
