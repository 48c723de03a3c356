/*
 * A Runnable that reads which tags fit on screen after the tag list has been laid out. It records
 * the last visible position in the fragment and shows or hides the tag-more label with the number
 * of hidden tags.
 */
package com.mivonex.gkd.ui.home.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.utils.LogUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.widget.CustomFlexboxLayoutManager

class TagCountUpdater(
    private val manager: CustomFlexboxLayoutManager,
    private val fragment: PictureContentV2Fragment,
    tagsTvV2: TextView,
    recyclerView: RecyclerView
) : Runnable {

    override fun run() {
        LogUtils.logFatal("flexBoxLayoutManager", "${manager.findLastVisibleItemPosition()}")
        // The fragment keeps this value in tagOffset. The check below needs post and its tags to
        // be non-null, or the !! operator throws.
        fragment.tagOffset = manager.findLastVisibleItemPosition()

        // Show the number of tags that did not fit into the visible rows
        if (fragment.post?.tags!!.size > fragment.tagOffset + 1) {
            // For example, 12 tags with the last visible one at position 7 show 12 - 7 - 1 = 4.
            // When every tag is visible, the label is hidden.
            fragment.tagMoreView?.visibility = View.VISIBLE
            fragment.tagMoreView?.text = fragment.getString(
                R.string.tag_more_num,
                fragment.post?.tags?.size!! - fragment.tagOffset - 1
            )
        } else {
            fragment.tagMoreView?.visibility = View.GONE
        }
    }
}
