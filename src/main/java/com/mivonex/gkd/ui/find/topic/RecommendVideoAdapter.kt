/*
 * Binds recommended items into rows of a list. Each bind sets edge margins by position and works
 * out a target cover size from avInfo. It then picks a cover URL from
 * VideoPlayerHelper.buildVideoSource and loads it through Glide into CoverImageTarget. That target
 * switches the LoadPictureLayout overlay between loading, hidden and failure states. The reload
 * click listener repeats the same request with the values captured at bind time. Text, play count
 * and duration fill in afterwards, and only type 3 shows the count and duration.
 */
package com.mivonex.gkd.ui.find.topic

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.ImageUrls
import com.mivonex.gkd.R
import com.quatanix.basic.utils.TimeFormatter
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.bigimageviewpager.GlideHelper
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.utils.StringUtil
import com.mivonex.gkd.helper2.VideoPlayerHelper
import com.mivonex.gkd.widget.LoadPictureLayout
import com.mivonex.gkd.widget.RequestClearingImageTarget

/**
 * linParent is registered for child clicks once, at construction.
 */
class RecommendVideoAdapter : FragmentRecyclerAdapter<RecommendBean.ListBean>(R.layout.item_topic_nine_grid_layout) {

    init {
        addChildClickViewIds(R.id.linParent)
    }

    /**
     * targetWidth and targetHeight stay 0 when avInfo is null or either of its dimensions is not
     * positive.
     */
    override fun convert(holder: BaseRVHolder?, item: RecommendBean.ListBean?) {

        var targetWidth = 0
        var targetHeight = 0

        // 第一个和最后一个需要有边距
        val linParent = holder?.getView<LinearLayout>(R.id.linParent)
        (linParent?.layoutParams as RecyclerView.LayoutParams).apply {
            // The first row gets a 15dp start margin and the last a 15dp end margin, with 8dp ends
            // in between; in a one-item list the row gets 15dp on both sides.
            if (holder!!.layoutPosition == 0) {
                this.marginStart = dpToPx(15f)
            } else {
                this.marginStart = dpToPx(0f)
            }
            // data here is still the adapter's list, because the local val data is declared
            // further down.
            if (holder.layoutPosition == data.size - 1) {
                this.marginEnd = dpToPx(15f)
            } else {
                this.marginEnd = dpToPx(8f)
            }
            // Reassigning layoutParams is what applies the changed margins to the view.
            linParent!!.layoutParams = this
        }

        // 动态计算视频默认的第一帧图的尺寸
        item?.avInfo?.apply {
            if (width > 0 && height > 0) {
                // A 1920x1080 frame takes this branch and fixes the width at bannerWidth; a
                // 1080x1080 frame goes to the else branch and fixes the height.
                if (width > height) {
                    // 第一帧图是横向的，固定列表最大宽度,高度按图片尺寸固定
                    targetWidth = ImageUrls.bannerWidth
                    targetHeight = ImageUrls.scaleHeight(ImageUrls.bannerWidth, width, height)
                } else {
                    // 第一帧图是纵向或正方形，固定列表最大高度，宽度按图片尺寸固定
                    targetWidth = ImageUrls.scaleWidth(ImageUrls.bannerWidth, width, height)
                    targetHeight = ImageUrls.bannerWidth
                }
            }
        }

        val data = VideoPlayerHelper.buildVideoSource(item, 0, 0)
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to firstFrameCover.
        val cover = if (!TextUtils.isEmpty(data.cover)) data.cover else data.firstFrameCover
        val refreshLayout = holder?.getView<LoadPictureLayout>(R.id.load_view)
        loadCover(holder?.getView(R.id.iv_cover), refreshLayout, cover, targetWidth, targetHeight)
        if (refreshLayout != null) {
            // A retry shows the loading state, then reissues the request with the cover and size
            // captured in this bind.
            refreshLayout.setReLoadClickListener(View.OnClickListener {
                refreshLayout.showLoading()
                loadCover(holder?.getView(R.id.iv_cover), refreshLayout, cover, targetWidth, targetHeight)
            })
        }


        item?.apply {
            holder?.setText(R.id.tv_content, StringUtil.INSTANCE.createMentionText(content, context))
            // Items of any type other than 3 hide both the play count and the duration.
            if (3 != type) {
                holder?.setGone(R.id.tv_play_count, true)
                holder?.setGone(R.id.tv_duration, true)
            } else {
                holder?.setVisible(R.id.tv_play_count, true)
                // The text is the formatted watchCount followed by the gkd_play string.
                holder?.setText(R.id.tv_play_count, NumberUtils.formatCount(watchCount) + context?.getString(R.string.gkd_play))

                avInfo?.duration?.let {
                    // A digits-only duration counts as seconds and is cached formatted on avInfo,
                    // e.g. "75" becomes formatDuration(75000), so later binds reuse the cached
                    // text.
                    if (avInfo?.durationFormat == null && NumberUtils.isDigits(it)) {
                        avInfo?.durationFormat = TimeFormatter.formatDuration(it.toLong() * 1000)
                    }
                }


                avInfo?.apply {
                    // The duration shows only when durationFormat is non-null, whether it was
                    // cached above or already set.
                    durationFormat?.let {
                        holder?.setVisible(R.id.tv_duration, true)
                        holder?.setText(R.id.tv_duration, it)
                    } ?: run {
                        holder?.setVisible(R.id.tv_duration, false)
                    }
                }
            }
        }
    }

    /**
     * 加载封面
     */
    private fun loadCover(iv: ImageView?, localView: LoadPictureLayout?, cover: String?, targetWidth: Int, targetHeight: Int) {
        // Nothing loads when iv or its context is null. Glide is bound to the adapter's fragment
        // when there is one, otherwise to the view's context. RGB_565 uses less memory per pixel
        // than ARGB_8888, and the placeholder and error both use the same color.
        iv?.context?.let { context ->
            (fragment?.let { GlideHelper.with(it) }
                    ?: GlideHelper.with(context)).load(ImageUrls.getThumbnailUrl(cover, targetWidth, targetHeight))
                    .apply(
                            RequestOptions.placeholderOf(R.color.color_ffe3b2)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .error(R.color.color_ffe3b2)
                                    .apply(ImageUtil.instance.needDecryptRequestOptions)
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(CoverImageTarget(localView, iv, iv))
        }
    }

    /**
     * 封面图的监听器
     */
    class CoverImageTarget(private val localView: LoadPictureLayout?, view: ImageView, imageView: ImageView) : RequestClearingImageTarget(imageView) {

        /**
         * A successful load hides the overlay entirely.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            localView?.hideLoading()
            localView?.visibility = View.GONE
        }

        /**
         * On failure the overlay stays visible with its failure image at 79x59dp, which leaves the
         * reload click from convert reachable.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            localView?.hideLoading()
            localView?.showFeedFailure()
            localView?.setDetailImageSize(dpToPx(79f), dpToPx(59f))
            localView?.visibility = View.VISIBLE
        }

        /**
         * super runs first so the placeholder is set, then the overlay appears with its loading
         * state.
         */
        override fun onLoadStarted(placeholderDrawable: Drawable?) {
            super.onLoadStarted(placeholderDrawable)
            localView?.visibility = View.VISIBLE
            localView?.showLoading()
        }
    }
}
