package com.mivonex.gkd.bean

import androidx.annotation.Keep

/**
 * Answer of the message preview request (unread counts of the message centre).
 */
@Keep
class MessageUnread
