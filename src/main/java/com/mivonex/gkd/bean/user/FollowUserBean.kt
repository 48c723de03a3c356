/*
 * Wraps a mutable ArrayList of FollowUserListBean entries with hasNext and timeline values.
 */
package com.mivonex.gkd.bean.user

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class FollowUserBean(
    val hasNext: Int,
    val list: ArrayList<FollowUserListBean>,
    val timeline: Long
)
