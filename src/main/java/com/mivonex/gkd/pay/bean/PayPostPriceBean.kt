package com.mivonex.gkd.pay.bean

import androidx.annotation.Keep

/**
 * 发布动态价格配置
 */
@Keep
data class PayPostPriceBean(

    /**
     * 默认动态价格
     */
    val postDefaultPriceList: List<Int>?,

    /**
     * 分成比例
     */
    val subscribeCutPercent: String,

    /**
     * 默认订阅价格
     */
    val subscribeDefaultPriceList: List<Int>?,

    /**
     * 分成比例
     */
    val videoCutPercent: String?,

    val withDrawRate: String?,

    val withdrawLowest: String?

)
