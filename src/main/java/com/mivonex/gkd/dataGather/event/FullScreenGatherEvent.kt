/*
 * Pairs a GatherEventBean with a read-only Long playTime, compared by value.
 */
package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

@Keep
data class FullScreenGatherEvent(
    val gatherEventBean: GatherEventBean,
    val playTime: Long
)
