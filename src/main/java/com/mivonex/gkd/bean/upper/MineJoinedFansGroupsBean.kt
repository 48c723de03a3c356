/*
 * Wraps a list of joined fans-group items with hasNext and timeline values.
 */
package com.mivonex.gkd.bean.upper

import androidx.annotation.Keep

@Keep
data class MineJoinedFansGroupsBean(
    val hasNext: Int,
    val list: List<MineJoinedFansGroupsItemBean>,
    val timeline: Long
)
