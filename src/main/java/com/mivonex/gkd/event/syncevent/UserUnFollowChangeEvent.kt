package com.mivonex.gkd.event.syncevent

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.FollowStatusBean

/**
 * Posted before an unfollow request is sent, so lists can play the unfollow animation.
 */
@Keep
data class UserUnFollowChangeEvent(
    val followStatusBean: FollowStatusBean,
)
