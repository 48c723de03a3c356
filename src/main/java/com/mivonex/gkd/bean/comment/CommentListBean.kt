/*
 * Holds one page of CommentList entries with its paging counters, total and a more-pages flag.
 */
package com.mivonex.gkd.bean.comment

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class CommentListBean(
        val hasNext: Boolean,
        val list: ArrayList<CommentList>,
        val page: Int,
        val size: Int,
        val pages: Int,
        val total: Long
)
