/*
 * Pairs an optional album id with an optional list of post ids.
 */
package com.mivonex.gkd.bean.special

import androidx.annotation.Keep

@Keep
data class PostAlbumVideoBean(
    val albumId: Long? = null,
    val postIds: List<Long>? = null
)
