package com.mivonex.gkd.event.syncevent

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.FollowStatusBean

/**
 * Posted when following a topic changes: followId or cancelFollowId names the topic.
 */
@Keep
data class TopicFollowChangeEvent(
    val followStatusBean: FollowStatusBean,
)
