/*
 * Renders feed items of view type 3 as an `XBanner` filled from the item's banner list. Each page
 * image is loaded through the shared `BannerImageLoader`, and clicks on `BannerBean` pages go to
 * `BannerBean.bannerJump`.
 */
package com.mivonex.gkd.complex.feedimage

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.stx.xhb.xbanner.XBanner
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.home.BannerBean
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.utils.ImageUtil

class ComplexBannerAdapter : com.chad.library.adapter.base.provider.BaseItemProvider<ComplexBean>() {

    object BannerImageLoader: XBanner.XBannerAdapter{
        override fun loadBanner(xBanner: XBanner?, model: Any?, view: View?, position: Int) {
            val imageView = view as ShapeableImageView
            val bean = model as? BannerBean
            // A model that is not a `BannerBean` passes a null image, and both size arguments are
            // 0.
            ImageUtil.loadImageSized(imageView, bean?.image, 0, 0)
        }
    }

    override val layoutId: Int
        get() = R.layout.layout_feed_image_banner

    override val itemViewType: Int
        get() = 3

    override fun convert(helper: BaseViewHolder, data: ComplexBean) {
        val xBanner = helper.getViewOrNull<XBanner>(R.id.banner)
        // Autoplay is on only with more than one banner; a null list or one with one entry or none
        // turns it off.
        if (data.bannerList != null && data.bannerList.size > 1) {
            xBanner?.setAutoPlayAble(true)
        } else xBanner?.setAutoPlayAble(false)

        xBanner?.setIsClipChildrenMode(true)
        // With a null list, no new banner data is set on the view.
        if (data.bannerList != null && xBanner != null) {
            xBanner.setBannerData(R.layout.xbanner_item_image, data.bannerList)
        }

        xBanner?.loadImage(BannerImageLoader)
        xBanner?.setOnItemClickListener { _, value: Any?, _, _ ->
            if (value is BannerBean) {
                BannerBean.bannerJump(context, value)
            }
        }
    }
}
