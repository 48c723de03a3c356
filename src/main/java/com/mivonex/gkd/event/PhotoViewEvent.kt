/*
 * Wraps a single non-null GatherEventBean value in an immutable holder.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep
import com.mivonex.gkd.dataGather.event.GatherEventBean

@Keep
data class PhotoViewEvent(val gatherEventBean: GatherEventBean)
