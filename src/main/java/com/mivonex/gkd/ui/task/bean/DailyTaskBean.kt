/*
 * Holds one daily task's progress and reward data for a user, with completion counts, award values
 * and receive state.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

/**
 * receiveState is the only var, so it can change on an existing instance.
 */
@Keep
data class DailyTaskBean(
        val completedNum: Int,
        val completedState: Int,
        val dayAwardTimes: Int,
        val dayAwardValue: Int,
        val dayTaskTypeEnum: DayTaskTypeEnum,
        val description: String,
        val email: String,
        val everyAwardValue: Int,
        val name: String,
        val nickName: String,
        val phone: String,
        var receiveState: Int,
        val taskId: Long
)
