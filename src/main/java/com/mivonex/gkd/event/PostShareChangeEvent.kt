/*
 * Share event for a post; when omitted, shareType defaults to "copy" and isCurrentPage to false.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep

@Keep
data class PostShareChangeEvent(
    val postId: Long?,
    val shareType: String? = "copy",
    val shareUrl: String? = "",
    val isCurrentPage: Boolean? = false,
)
