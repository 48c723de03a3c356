package com.mivonex.gkd.bean

import androidx.annotation.Keep

/**
 * Answer of the message preview request (unread counts of the message centre): one count per
 * message type of NewsDetailActivity (0 notifications, 1 comments, 2 likes, 3 new fans,
 * 5 followed-topic updates).
 */
@Keep
class MessageUnread(
    val noticeCount: Int? = null,
    val commentCount: Int? = null,
    val digCount: Int? = null,
    val followCount: Int? = null,
    val topicCount: Int? = null
)
