/*
 * Immutable list entry; avInfo is nullable, so readers must handle its absence.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

@Keep
data class ListBean(
    val avInfo: AvInfoBean?,
    val content: String,
    val createAt: Int,
    val id: String,
    val type: Int,
    val watchCount: Long
) {
}
