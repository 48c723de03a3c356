package com.mivonex.gkd.bean.user

import androidx.annotation.Keep
import com.mivonex.gkd.bean.login.UserBean

/**
 * @功能: 粉丝列表数据
 */
@Keep
data class FansList(
    val fansCount: Int,
    val fromUser: UserBean,
    val fromUserId: Long,
    val id: Long,
    val isFollow: Boolean,
    val isMutual: Boolean,
    var relation: Int,
    val toUserId: Long,
    val updatedAt: String
)
