package com.mivonex.gkd.event

import androidx.annotation.Keep

/**
 * 视频点赞通过本地接收数据
 */
@Keep
data class FilmZanCaiChangeEvent(val filmDetailId: Long?, val action: Int, val result: Boolean)
