/*
 * Writes the reply count reported by the comment detail back into the adapter item at the stored
 * position, then redraws the whole list.
 */
package com.mivonex.gkd.ui.comment.fragment

import androidx.fragment.app.FragmentManager

class ReplyCountCallback(
    fragmentManager: FragmentManager,
    private val clickListener: ItemChildClickListener,
    private val position: Int
) : CommentDetailFragment.OnItemClickListener {

    override fun onItemSelected(replyCount: Long) {
        clickListener.fragment.rvAdapter.getItem(position)
            ?.replyCount = replyCount
        clickListener.fragment.rvAdapter.notifyDataSetChanged()
    }
}
