/*
 * Holds a user's experience summary: current and next level, experience needed, and progress
 * toward next level as Double.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

@Keep
data class UserExpVO(
    val avatar: String,
    // 升到下级所需经验值
    val nextLevelNeedExp: Int,
    // 下一等级
    val nextUserLevel: Int,
    val nickName: String,
    // 当前进度
    val reachNextLevelProportion: Double,
    val sex: Int,
    val userId: String,
    val userLevel: Int,
    val userLevelIcon: String
)
