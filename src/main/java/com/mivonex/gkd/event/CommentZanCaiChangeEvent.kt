/*
 * Carries a comment id, action code and result flag; targetType defaults to 2.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep

@Keep
data class CommentZanCaiChangeEvent(val commentId: Long?, val action: Int,val result: Boolean,val targetType: Int = 2)
