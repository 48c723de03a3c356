/*
 * One fans group entry tying userId to upUserId, with level, badge icons, today's score against
 * its limit and the running total.
 */
package com.mivonex.gkd.bean.task

import androidx.annotation.Keep

@Keep
data class FansGroupTopItemBean(
    val avatar: String,
    val backIcon: String,
    val fansGroupIcon: String,
    val fansGroupLevel: Int,
    val fansGroupLevelName: String,
    val nickName: String,
    val sex: Int,
    val todayGetScore: Int,
    val todayGetScoreLimit: Int,
    val totalGetScore: Int,
    val upUserId: Long,
    val userId: Long,
    val userLevel: Int,
    val userLevelIcon: String
)
