package com.mivonex.gkd.bean

import androidx.annotation.Keep

/**
 * Body of the browse and download records: the post and the kind of record (2 picture, 3 video,
 * or the post's own type).
 */
@Keep
data class PermissionPostBean(
    val postId: Long,
    val type: Int
)
