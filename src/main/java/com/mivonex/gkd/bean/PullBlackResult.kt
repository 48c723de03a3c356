package com.mivonex.gkd.bean

import androidx.annotation.Keep

/**
 * Answer of blocking or unblocking a user: the relation to that user afterwards.
 */
@Keep
data class PullBlackResult(
    val relation: Int
)
