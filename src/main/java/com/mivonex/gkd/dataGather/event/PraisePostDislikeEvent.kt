/*
 * Wraps a single GatherEventBean and adds no other fields.
 */
package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

@Keep
data class PraisePostDislikeEvent(
    val gatherEventBean: GatherEventBean
)
