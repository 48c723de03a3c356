/*
 * One task's share of a daily record, giving activity gained, the task type's code and name, and
 * its category.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

@Keep
data class DailyRecordDetailBean(
        val obtainedActivity: Int,
        val taskTypes: String,
        val taskTypesName: String,
        // 类型 0=日常任务  1=粉丝团任务
        val type: Int = DAILY_RECORD_TYPE
){
  /**
   * Allowed type values; a type left out defaults to daily.
   */
  companion object{
    const val DAILY_RECORD_TYPE = 0
    const val FANS_GROUP_RECORD_TYPE = 1
  }
}
