/*
 * One sort option; isSelected is mutable, so selection can change in place.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

@Keep
data class TopicSortItemBean(
    var id: Long,
    val name: String,
    var isSelected: Boolean
)
