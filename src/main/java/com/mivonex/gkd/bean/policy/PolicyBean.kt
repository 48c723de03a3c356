/*
 * Holds one policy text record with its key, title, type and creation time.
 */
package com.mivonex.gkd.bean.policy

import androidx.annotation.Keep

@Keep
data class PolicyBean(
    val id: String,
    val content: String,
    val createdAt: String,
    val key: String,
    val title: String,
    val type: String
)
