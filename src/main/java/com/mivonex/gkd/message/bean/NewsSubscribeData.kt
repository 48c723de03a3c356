package com.mivonex.gkd.message.bean

import androidx.annotation.Keep

@Keep
data class NewsSubscribeData(
    val hasNext:Int,
    val timeline: Long,
    val list: List<NewsSubscribeBean>?
)
