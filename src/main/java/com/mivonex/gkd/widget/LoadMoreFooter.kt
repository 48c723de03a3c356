/*
 * Builds the footer row that a BaseRecyclerViewAdapterHelper adapter shows while loading more
 * items, inflating layout_load_more and returning the child view for each load state by id. The
 * fail view's text is rebuilt on each call. convert lets the base class handle the status first,
 * then plays the Lottie loading animation only in the Loading status and cancels it in every other
 * status. setBottomMargin only affects rows inflated after it is called.
 */
package com.mivonex.gkd.widget

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.baselibrary.utils.ResourceUtils
import com.mivonex.gkd.R

class LoadMoreFooter : BaseLoadMoreView() {
    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    /**
     * The reload text is coloured where it occurs in gkd_net_reload_txt; a text without it stays
     * plain.
     */
    override fun getLoadFailView(holder: BaseViewHolder): View {
        val textView = holder.getView<TextView>(R.id.load_more_load_fail_view)
        val text = textView.context.getString(R.string.gkd_net_reload_txt)
        val reload = textView.context.getString(R.string.gkd_reload_txt)
        // indexOf gives -1 when the phrase is absent, which the guard below checks. Otherwise the
        // end is exclusive: for example, a 6-char phrase at index 10 spans 10 until 16.
        val reloadStartIndex = text.indexOf(reload)
        val reloadEndIndex = reloadStartIndex + reload.length
        val span = SpannableStringBuilder(text)
        if (reloadStartIndex >= 0) span.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.color_3399ff)),
            reloadStartIndex, reloadEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = span
        return textView
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getRootView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_load_more, parent, false)
        // Inflating with the parent but not attaching uses params made by the parent, so this cast
        // relies on the parent being a RecyclerView.
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        // The margin is read at inflation time, so a row that already exists keeps its old margin.
        layoutParams.bottomMargin = bottomMargin
        return view
    }


    override fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        super.convert(holder, position, loadMoreStatus)
        when (loadMoreStatus) {
            LoadMoreStatus.Loading -> {
                holder.getView<LottieAnimationView>(R.id.load_more_loading_view).playAnimation()
            }
            else -> {
                holder.getView<LottieAnimationView>(R.id.load_more_loading_view).cancelAnimation()
            }
        }
    }


    /**
     * Bottom margin in pixels; 0 means no extra space under the footer.
     */
    private var bottomMargin = 0

    fun setBottomMargin(bottomMargin: Int) {
        this.bottomMargin = bottomMargin
    }
}
