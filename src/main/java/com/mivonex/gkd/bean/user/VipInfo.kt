/*
 * Holds a user's profile fields, VIP expiry and permanence data, and today's image and video
 * download counts; every field defaults to null.
 */
package com.mivonex.gkd.bean.user

import androidx.annotation.Keep

@Keep
data class VipInfo(
    val avatar: String? = null,
    val nickName: String? = null,
    val permanentVip: Boolean? = null,
    val sex: Int? = null,
    val todayImageDownloadCount: Int? = null,
    val todayVideoDownloadCount: Int? = null,
    val bePermanentVipDate: Long? = null,
    val vipExpireTime: Long? = null
)
