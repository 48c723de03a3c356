/*
 * Holds a user's task profile: total and today's activity, level, icon, experience needed for next
 * level, plus identity fields.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

@Keep
data class TaskUser(
    /**
     * 总活力值
     */
    val activeScore: Int,
    val avatar: String,
    /**
     * 升到下级需要的经验值
     */
    val nextLevelNeedExp: Int,
    val nickName: String,
    val sex: Int,
    /**
     * 今日获得的活力值
     */
    val todayActivity: Int,
    val userId: String,
    val userLevel: Int,
    val userLevelIcon: String
)
