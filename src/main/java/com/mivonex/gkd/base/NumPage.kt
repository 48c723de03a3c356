/*
 * Holds one page of a page-numbered list result together with its paging totals.
 */
package com.mivonex.gkd.base

import androidx.annotation.Keep

@Keep
data class NumPage<T>(
    var hasNext: Boolean = true,
    var list: ArrayList<T>? = null,
    val page:Int,
    val pages:Int,
    val size:Int,
    val total:Int,
)
