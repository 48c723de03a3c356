/*
 * Carries integer values per VIP term, daily image and video download limits, an optional banner,
 * and a required VipInfo.
 */
package com.mivonex.gkd.bean.user

import androidx.annotation.Keep

@Keep
data class VipCategoriesBean(
    val month: Int? = 0,
    val permanent: Int? = 0,
    val quarter: Int? = 0,
    val vipInfo: VipInfo,
    val year: Int? = 0,
    val todayImageDownloadLimit: Int? = 0,
    val todayVideoDownloadLimit: Int? = 0,
    val banner: String? = null
)
