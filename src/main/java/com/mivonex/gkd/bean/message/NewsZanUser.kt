/*
 * Pairs a numeric id with a UserBean and a mutable isFollowLoading flag.
 */
package com.mivonex.gkd.bean.message

import androidx.annotation.Keep
import com.mivonex.gkd.bean.login.UserBean

@Keep
data class NewsZanUser (
    val id: Long,
    val user: UserBean,
    var  isFollowLoading: Boolean,
)
