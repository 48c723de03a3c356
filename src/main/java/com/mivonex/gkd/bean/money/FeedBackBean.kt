/*
 * Carries one feedback submission: description and type, file and order references, plus device
 * details.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

/**
 * Device and app fields default to null so callers may omit them, but fileIds and orderNo must be
 * passed, even if null.
 */
@Keep
data class FeedBackBean(
    val appVersion: String? = null,
    val device: String? = null,
    val environment: String? = null,
    val imei: String? = null,
    val model: String? = null,
    val osVersion: String? = null,
    val description: String,
    val feedbackType: String,
    val fileIds: String?,
    val orderNo: String?
)
