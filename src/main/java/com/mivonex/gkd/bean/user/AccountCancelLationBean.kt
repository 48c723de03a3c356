package com.mivonex.gkd.bean.user

import androidx.annotation.Keep

/**
 *@des 账号注销
 */

@Keep
data class AccountCancelLationBean(
    val id: Int,
    val reviewReason: String,
    val state: Int
)
