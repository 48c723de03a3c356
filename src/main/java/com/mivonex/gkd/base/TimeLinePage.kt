/*
 * Holds one batch of list items along with a hasNext value and a timeline value.
 */
package com.mivonex.gkd.base

import androidx.annotation.Keep

@Keep
data class TimeLinePage<T>(
    var hasNext: Int? = 0,
    var list: ArrayList<T>? = null,
    var timeline: Long? = 0L,
)
