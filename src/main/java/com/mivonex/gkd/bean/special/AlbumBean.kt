/*
 * Album list for one page, plus its paging counters.
 */
package com.mivonex.gkd.bean.special

import androidx.annotation.Keep

@Keep
data class AlbumBean(
    val list: List<Album>,
    val page: Int,
    val pages: Int,
    val size: Int,
    val total: Int
)
