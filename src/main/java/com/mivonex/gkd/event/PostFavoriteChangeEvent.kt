/*
 * Immutable event pairing a favorite flag with a nullable post id.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep

@Keep
data class PostFavoriteChangeEvent(
    val isFavorite: Boolean,
    val postId: Long?
)
