/*
 * Mutable holder for an integer relation code plus four nullable ids that default to null, so
 * callers fill in only the ones they need.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

@Keep
data class FollowStatusBean(
    var relation: Int,
    var followId:Long?=null,
    var cancelFollowId: Long? = null,
    var blackId: Long? = null,
    var cancelBlackId: Long? = null,
)
