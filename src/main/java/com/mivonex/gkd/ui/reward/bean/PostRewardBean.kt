/*
 * Carries a reward amount for a post, together with a remark and device and environment strings.
 * Every property is nullable and defaults to null.
 */
package com.mivonex.gkd.ui.reward.bean

import androidx.annotation.Keep

@Keep
data class PostRewardBean(
    val amount: Int? = null,
    val environment: String? = null,
    val imei: String? = null,
    val model: String? = null,
    val osVersion: String? = null,
    val postId: Long? = null,
    val remark: String? = null
)
