/*
 * Bundles banner strings, the user's experience summary and level icons.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

@Keep
data class TaskUserInfo(
    val banners: List<String>,
    val userExpVO: UserExpVO,
    /**
     * 等级图标
     */
    val userLevelIcons: List<UserLevelIcon>
)
