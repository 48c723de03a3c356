/*
 * Event that carries only a nullable post id and no other state.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep

@Keep
data class UpdateChildZanEvent(val postId: Long?)
