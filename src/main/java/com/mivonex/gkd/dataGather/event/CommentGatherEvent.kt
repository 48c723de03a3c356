/*
 * Pairs a GatherEventBean with a mutable actionType string, compared by value.
 */
package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

@Keep
data class CommentGatherEvent(
    val gatherEventBean: GatherEventBean,
    var actionType: String
)
