/*
 * Carries one reWithdrawId string, which is required and non-null.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class PostReWithdrawBean(
    val reWithdrawId: String
)
