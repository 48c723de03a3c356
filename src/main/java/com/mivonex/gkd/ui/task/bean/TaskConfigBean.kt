/*
 * Configures a task with its daily award limit, per-award value, sort order and two task-type
 * enums.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Java serialization works because the enum fields are serializable, as all Kotlin enums are.
 */
@Keep
data class TaskConfigBean (
    val dayAwardTimes: Int,
    val dayTaskTypeEnum: DayTaskTypeEnum,
    val fansGroupTaskTypeEnum: DayTaskTypeEnum,
    val description: String,
    val everyAwardValue: Int,
    val name: String,
    val sort: Int,
): Serializable
