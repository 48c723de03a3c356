/*
 * Event keyed by a non-null uniqueName; the bean is optional, and the share-animation flag
 * defaults to false.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.RecommendBean

@Keep
data class VideoPlayBackEvent(
    val uniqueName: String,
    val hasShareAnimator: Boolean = false, //是否有分享操作动画
    val bean: RecommendBean.ListBean? = null,
)
