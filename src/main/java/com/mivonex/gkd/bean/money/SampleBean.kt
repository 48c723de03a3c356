/*
 * Wraps an integer image value as a banner entry, which getXBannerUrl returns unchanged.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep
import com.stx.xhb.xbanner.entity.SimpleBannerInfo

@Keep
data class SampleBean(val image: Int) : SimpleBannerInfo() {
    override fun getXBannerUrl(): Any {
        return image
    }
}
