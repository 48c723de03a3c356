/*
 * Holds one movie entry: ids, integer type, cover, title and synopsis.
 */
package com.mivonex.gkd.bean.my

import androidx.annotation.Keep

/**
 * Keep stops the code shrinker from removing or renaming this class.
 */
@Keep
data class Movie(
    val id: String,
    val detailId: String,
    val type: Int,
    val cover: String,
    val mainTitle: String,
    val synopsis: String
)
