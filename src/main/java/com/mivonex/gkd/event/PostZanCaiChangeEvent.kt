/*
 * Event pairing a post id with an integer action and its Boolean result.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep

@Keep
data class PostZanCaiChangeEvent(
    val postId: Long?,
    val action: Int,
    val result: Boolean
)
