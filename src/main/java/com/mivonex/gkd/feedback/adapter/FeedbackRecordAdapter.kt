/*
 * Fills one feedback-record row from its item: an image-count badge, the content, the time
 * formatted to the minute, a thumbnail of the first image or a default drawable, and a state label
 * styled by handleState.
 */
package com.mivonex.gkd.feedback.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ImageUrls
import com.example.baselibrary.utils.ResourceUtils
import com.google.android.material.imageview.ShapeableImageView
import com.mivonex.gkd.R
import com.mivonex.gkd.ui.feedback.bean.FeedbackRecordBean
import com.mivonex.gkd.utils.ImageUtil

class FeedbackRecordAdapter : FragmentRecyclerAdapter<FeedbackRecordBean>(R.layout.recycler_item_feedback_record) {

    override fun convert(holder: BaseRVHolder, item: FeedbackRecordBean) {
        val itemView = holder.getView<View>(R.id.root_view)
        // The cast throws if the root view's params are not RecyclerView.LayoutParams; they are
        // assigned back unchanged below.
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        // position and last index are read, the margins stay unchanged
        val pos = holder.adapterPosition
        val lastPosition = data.size - 1
        itemView.layoutParams = layoutParams

        val imgs = item.addrImgArr
        // The badge shows only for a non-empty image list.
        holder.setVisible(R.id.tv_index, imgs != null && imgs.size != 0)

        // With a null list this text becomes "null", but the badge has just been hidden in that
        // case.
        holder.setText(R.id.tv_index, imgs?.size.toString())
            .setText(R.id.tv_content, item.content)
            .setText(R.id.tv_create_time, DateUtils.formatMinute(item.feedbackTime))

        val imageView = holder.getView<ShapeableImageView>(R.id.iv_photo)
        imageView.setBackgroundColor(ResourceUtils.getColor(R.color.color_f7f7f7))
        // For three URLs only imgs[0] is loaded, cropped to fill a coverWidth square, with the
        // default drawable passed as the error image.
        if (imgs != null && imgs.size > 0) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageUtil.loadImageWithError(
                imageView,
                imgs[0],
                R.drawable.mine_icon_yijianfankui_defaultimg,
                ImageUrls.coverWidth,
                ImageUrls.coverWidth
            )
        } else {
            // CENTER shows the default icon unscaled on the grey background set above.
            imageView.scaleType = ImageView.ScaleType.CENTER
            imageView.setImageResource(R.drawable.mine_icon_yijianfankui_defaultimg)
        }

        val tvState = holder.getView<TextView>(R.id.tv_state)
        // Any state other than 1 or 2 leaves the label as it was.
        when (item.handleState) {
            1 -> { // 待处理
                tvState.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                // Clears the background that state 2 may have left on a recycled view.
                tvState.setBackgroundResource(0)
                tvState.text = context.getString(R.string.gkd_post_processing)
            }

            2 -> { // 已处理
                tvState.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                tvState.setBackgroundResource(R.drawable.back_fea203_5)
                tvState.text = context.getString(R.string.feed_back_see_reply)
            }
        }
    }

}
