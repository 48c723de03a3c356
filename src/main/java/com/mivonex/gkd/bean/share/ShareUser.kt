/*
 * Records one share link between a source user and a target user, with counts, relation codes and
 * update time.
 */
package com.mivonex.gkd.bean.share

import androidx.annotation.Keep
import com.mivonex.gkd.bean.login.UserBean

@Keep
data class ShareUser(
    val fansCount: Int,
    val filiation: Int,
    val fromUser: UserBean,
    val fromUserId: Long,
    val id: Long,
    var shareCount: Int = 0,
    val isUpdated: Boolean,
    val relation: Int,
    val toUser: UserBean,
    val toUserId: Long,
    val updatedAt: String
) {
    companion object {
        const val SHARE_COUNT_TODAY = 5
    }
}
