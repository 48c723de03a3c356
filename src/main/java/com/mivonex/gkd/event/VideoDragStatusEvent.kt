/*
 * Event carrying a nullable uniqueName with two Boolean flags, isEnd and isClose.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep

@Keep
data class VideoDragStatusEvent(val uniqueName: String?, val isEnd: Boolean, val isClose: Boolean)
