package com.mivonex.gkd.event

import androidx.annotation.Keep

/**
 * 视频收藏通过本地接收数据
 */
@Keep
data class FilmFavoriteChangeEvent(val isFavorite: Boolean, val filmId: Long?)
