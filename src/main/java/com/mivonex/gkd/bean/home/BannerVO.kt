/*
 * Describes one banner item and plugs it into the XBanner library by extending SimpleBannerInfo.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import java.io.Serializable

@Keep
data class BannerVO(
    val content: String,
    val contentInfo: ContentInfo,
    val createdAt: Long,
    val creatorName: String,
    val device: String,
    val id: Long,
    val image: String,
    val isEnable: Boolean,
    val moduleKey: String,
    val pageId: Long,
    val pageType: Int,
    val title: String,
    val type: Int,
    val updatedAt: Long,
    val weight: Int
) : SimpleBannerInfo(), Serializable {
    /**
     * XBanner calls this for the picture to show, so only the image field decides what appears.
     */
    override fun getXBannerUrl(): String {
        return image
    }
}
