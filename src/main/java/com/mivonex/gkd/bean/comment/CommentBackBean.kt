/*
 * Holds only a comment's id as a non-null Long.
 */
package com.mivonex.gkd.bean.comment

import androidx.annotation.Keep

@Keep
data class CommentBackBean(
    val id:Long
)
