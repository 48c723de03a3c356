package com.mivonex.gkd.bean

import androidx.annotation.Keep
import com.stx.xhb.xbanner.entity.SimpleBannerInfo

/**
 * One banner of a page: type and content tell BannerBean.bannerJump where a tap goes, image is
 * what XBanner shows.
 */
@Keep
data class BannerEntity(
    val content: String,
    val image: String,
    val title: String,
    val type: Int
) : SimpleBannerInfo() {

    override fun getXBannerUrl(): String {
        return image
    }
}
