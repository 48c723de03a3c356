/*
 * Wraps a single recommended-list post item under the field name postVO.
 */
package com.mivonex.gkd.bean.post

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.RecommendBean

@Keep
data class UserAddEyePostBean(
    val postVO: RecommendBean.ListBean
)
