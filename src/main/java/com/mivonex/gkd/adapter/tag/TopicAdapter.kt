/*
 * Binds topic names into tappable chips: a name longer than six characters gets a fixed text width
 * equal to its first six characters, shorter names wrap their content, and tapping the container
 * opens the topic detail screen with the topic's id and name.
 */
package com.mivonex.gkd.adapter.tag

import android.text.TextPaint
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.topic.TopicDetailActivityV3

class TopicAdapter : FragmentRecyclerAdapter<Topic>(R.layout.item_topic) {
    override fun convert(holder: BaseRVHolder?, item: Topic?) {
        if (item != null) {
            var lp: ViewGroup.LayoutParams? = null
            holder?.getView<TextView>(R.id.tvContent)?.let {
                var name = item.name
                // 名称超过6个字时，宽度限制为前6个字的宽度
                if (name != null && name.length > 6) {
                    name = name.substring(0, 6)
                    val arr = name.toCharArray()
                    var width = 0f
                    val paint: TextPaint? = it.paint
                    for (ch in arr) {
                        // A missing paint adds nothing, giving a width of 0.
                        width += paint?.measureText(ch.toString()) ?: 0f
                    }
                    lp = it.layoutParams
                    lp?.width = width.toInt()
                    it.layoutParams = lp
                } else {
                    // Resetting to WRAP_CONTENT is needed because a recycled view may still hold
                    // the fixed width of an earlier long name.
                    lp = it.layoutParams
                    lp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.layoutParams = lp
                }
            }
            holder?.setText(R.id.tvContent, item.name)
            holder?.getView<LinearLayout>(R.id.llContainer)?.setOnClickListener {
                TopicDetailActivityV3.start(context, item.id, item.name.toString())
            }
        }
    }
}
