/*
 * One page of search hits, with its page number and whether more pages follow.
 */
package com.mivonex.gkd.search

import androidx.annotation.Keep

@Keep
data class SearchResult(
    val page: Int,
    val hasNext: Boolean,
    val list: SearchBean
)
