/*
 * Immutable holder pairing a video-mode flag with an alpha value.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep

@Keep
data class BottomVideoBean(
    val isVideoModel: Boolean,
    val alpha: Float
)
