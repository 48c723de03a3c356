/*
 * Holds one immutable string, the user ID held in toUserId.
 */
package com.mivonex.gkd.bean.param

import androidx.annotation.Keep

@Keep
data class PullBlackParam(
    val toUserId: String
)
