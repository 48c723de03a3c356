package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

/**
 * 贴子收藏
 * */
@Keep
data class PostCollectionBean(val targetId: Long?)
