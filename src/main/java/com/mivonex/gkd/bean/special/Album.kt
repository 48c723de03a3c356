/*
 * Immutable album record: text, count, cover, creation time, id and title.
 */
package com.mivonex.gkd.bean.special

import androidx.annotation.Keep

@Keep
data class Album(
    val content: String,
    val count: Int,
    val cover: String,
    val createdTime: String,
    val id: String,
    val title: String
)
