package com.mivonex.gkd.bean.user

import androidx.annotation.Keep
import com.mivonex.gkd.bean.login.UserBean

/**
 * @功能: 关注列表数据
 */
@Keep
data class FollowUserListBean(
    val fansCount: Long? = null,
    val fromUser: UserBean? = null,
    val fromUserId: Long? = null,
    val id: Long? = null,
    val isFollow: Boolean? = null,
    val isMutual: Boolean? = null,
    val isUpdated: Boolean? = null,
    var relation: Int? = null,
    val toUser: UserBean? = null,
    val toUserId: Long? = null,
    val updatedAt: String? = null,
)
