/*
 * Routes a tap on a post's tag list. The tag at position 0 opens the topic detail screen, and
 * every later tag opens the labels screen. Each screen gets the tag's id as a Long and the tag's
 * name.
 */
package com.mivonex.gkd.ui.home.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mivonex.gkd.topic.TopicDetailActivityV3
import com.mivonex.gkd.ui.home.adapter.TagAdapter
import com.mivonex.gkd.ui.label.activity.LabelsActivity

class TagClickListener(
    private val adapter: TagAdapter,
    private val fragment: PictureContentV2Fragment,
    tagsTvV2: TextView,
    recyclerView: RecyclerView
) : OnItemClickListener {

    /**
     * this.adapter is the TagAdapter passed to the constructor, not the adapter parameter. A
     * missing item or a null id opens nothing. In the topic branch, a null name reaches the screen
     * as the text "null".
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position == 0) {
            this.adapter.getItem(position)?.let {
                it.id?.toLong()?.let { id ->
                    TopicDetailActivityV3.start(
                        fragment.requireActivity(),
                        id,
                        this.adapter.getItem(position)?.name.toString()
                    )
                }
            }
        } else {
            this.adapter.getItem(position)?.let {
                it.id?.toLong()?.let { id ->
                    LabelsActivity.launch(fragment.requireContext(), id, null, this.adapter.getItem(position)?.name)
                }
            }
        }
    }
}
