/*
 * Carries a video's nullable play, preview and cover strings plus width and height.
 */
package com.mivonex.gkd.bean

import androidx.annotation.Keep

@Keep
data class VideoSourceBean(
    val playUrl: String?,
    val previewVideo: String?,
    val cover: String?,
    val firstFrameCover: String?,
    val width: Int,
    val height: Int
)
