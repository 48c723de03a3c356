/*
 * Carries one channel report; every field is nullable and defaults to null, so callers may set any
 * subset.
 */
package com.mivonex.gkd.bean.channel

import androidx.annotation.Keep

@Keep
data class PostChannelBean(
    val action: String? = null,
    val code: String? = null,
    val createdAt:Long?=null,
    val userId:Long? =null,
    val version:String? = null,
    val ip:String? = null,
    val deviceId:String? = null,
    val source:String? = null,
)
