/*
 * Fills an XBanner's pages: each page's view is cast to ShapeableImageView and loaded with the
 * image of the list entry at the same position.
 */
package com.mivonex.gkd.ui.my.activity

import android.view.View
import com.google.android.material.imageview.ShapeableImageView
import com.stx.xhb.xbanner.XBanner
import com.mivonex.gkd.bean.BannerEntity
import com.mivonex.gkd.utils.ImageUtil
import java.util.ArrayList

// 加载banner图片
internal class BannerImageLoader(private val list: ArrayList<BannerEntity>) :
    XBanner.XBannerAdapter {

    override fun loadBanner(banner: XBanner?, item: Any?, view: View?, position: Int) {
        ImageUtil.loadImageSized(view as ShapeableImageView, list.get(position).image, 0, 0)
    }
}
