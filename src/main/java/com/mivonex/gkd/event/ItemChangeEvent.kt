/*
 * Pairs an optional unique-name string with a non-null RecommendBean.ListBean item.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.RecommendBean

@Keep
data class ItemChangeEvent(val uniqueName: String?, val bean: RecommendBean.ListBean)
