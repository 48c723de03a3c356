/*
 * Pairs a share landing page with an integer reward switch.
 */
package com.mivonex.gkd.bean.share

import androidx.annotation.Keep

@Keep
data class ShareModelBean(
    val landingPage: String,
    val rewardSwitch: Int    //	是否开启分享奖励
)
