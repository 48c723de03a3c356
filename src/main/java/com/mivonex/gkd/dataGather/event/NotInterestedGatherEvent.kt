/*
 * Wraps one GatherEventBean and carries no other data.
 */
package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

@Keep
data class NotInterestedGatherEvent(
    val gatherEventBean: GatherEventBean
)
