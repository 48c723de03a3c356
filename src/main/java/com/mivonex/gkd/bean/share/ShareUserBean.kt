/*
 * Holds one page of share users plus a hasNext integer and a timeline value.
 */
package com.mivonex.gkd.bean.share

import androidx.annotation.Keep

@Keep
data class ShareUserBean(
    val hasNext: Int,
    val list: MutableList<ShareUser>,
    val timeline: Long
)
