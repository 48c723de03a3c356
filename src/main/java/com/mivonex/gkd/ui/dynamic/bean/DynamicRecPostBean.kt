/*
 * Holds one numbered page of recommended posts, a recommend-list flag and recommended user ID
 * strings.
 */
package com.mivonex.gkd.ui.dynamic.bean

import androidx.annotation.Keep
import com.mivonex.gkd.base.NumPage
import com.mivonex.gkd.bean.home.RecommendBean

@Keep
data class DynamicRecPostBean(
    val isRecommendList: Boolean,
    val pageVO: NumPage<RecommendBean.ListBean>,
    val recommendUserIdList: ArrayList<String>,
)
