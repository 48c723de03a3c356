package com.mivonex.gkd.bean.money

import androidx.annotation.Keep
import com.stx.xhb.xbanner.d.a

@Keep
data class SampleBean(val image: Int) : a() {
    /**
     * Returns the Int boxed as Any, not a URL string.
     */
    override fun getXBannerUrl(): Any {
        return image
    }
}
