/*
 * Carries one nullable RecommendBean.ListBean item for a video page change.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.RecommendBean

@Keep
data class HomeVideoPageChangeEvent(val video: RecommendBean.ListBean?)
