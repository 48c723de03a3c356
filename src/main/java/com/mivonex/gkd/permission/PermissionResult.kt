/*
 * Holds a permission outcome: VIP and viewed flags, privilege, remaining times, and an attached
 * post that can be reassigned.
 */
package com.mivonex.gkd.permission

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.RecommendBean

@Keep
data class PermissionResult(
    val isVip: Boolean,
    val isViewed: Boolean,
    val privilege: Boolean,
    val leftTimes: Long,
    var postBean: RecommendBean.ListBean?
) {

    companion object{
        const val FREE_WATCH_TIMES = -1L
    }
}
