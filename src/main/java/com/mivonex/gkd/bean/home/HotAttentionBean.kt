/*
 * Groups a nullable list and a nullable user with a mutable title, so callers must null-check both
 * before use.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import com.mivonex.gkd.bean.login.UserBean

@Keep
data class HotAttentionBean(
    val list: MutableList<ListBean>?,
    val userCreatorVO: UserBean?,
    var hotTitle: String
)
