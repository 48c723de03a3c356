/*
 * Holds an up user's apply data: an integer auth type, a notice, the user id, and an optional fans
 * group config and title list that callers must check for null.
 */
package com.mivonex.gkd.bean.upper

import androidx.annotation.Keep

@Keep
data class UpperApplyPostV2Bean(
    val authType: Int,
    val fansGroupsConfDTO: FansGroupsConfDTO?,
    val notice: String,
    val title: List<Title>?,
    val userId: Long,
) {
    /**
     * The apply type codes are constants numbered 1 through 6.
     */
    companion object {
        const val APPLY_TYPE_ORIGINAL = 1   // 原创认证
        const val APPLY_TYPE_UNORIGINAL = 2 // 非原创认证
        const val APPLY_TYPE_UPPER = 3  // up主认证
        const val APPLY_TYPE_PRICE = 4  // 查询价格
        const val APPLY_TYPE_LABEL = 5
        const val APPLY_TYPE_POST = 6
    }

}
