/*
 * Pairs a nullable target id with a type string; one type value is named here.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

@Keep
data class UnRecommendBean(
    val targetId: Long?,
    val type: String
) {
    companion object {
        const val TYPE_NOT_INTERESTED = "NOT_INTERESTED"
    }
}
