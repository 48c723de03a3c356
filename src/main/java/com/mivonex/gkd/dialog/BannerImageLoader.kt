/*
 * Loads each banner page's SampleBean resource into its ImageView with all four corners rounded by
 * 6 dp.
 */
package com.mivonex.gkd.dialog

import android.view.View
import android.widget.ImageView
import com.stx.xhb.xbanner.XBanner
import com.quatanix.basic.utils.ScreenKt
import com.mivonex.gkd.bean.money.SampleBean
import com.mivonex.gkd.utils.ImageUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 将示例图片以圆角加载到 banner 条目中
 */
object BannerImageLoader : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
        // Both casts are unchecked, so a null or mismatched item view or model throws here.
        val iv: ImageView = view as ImageView
        val sampleBean: SampleBean = model as SampleBean
        ImageUtil.loadRoundedResource(iv, sampleBean.component1(), ScreenKt.dpToPx(6f), RoundedCornersTransformation.CornerType.ALL)
    }

}
