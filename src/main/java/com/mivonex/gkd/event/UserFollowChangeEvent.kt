/*
 * Event wrapping a FollowStatusBean; @Keep protects the class from removal during code shrinking.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.FollowStatusBean

@Keep
data class UserFollowChangeEvent(
    val followStatusBean: FollowStatusBean,
)
