/*
 * Adds mutable, nullable userId and isUploader fields, which default to 0 and false.
 */
package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

@Keep
data class HomeViewGatherEvent(
    val gatherEventBean: GatherEventBean,
    var userId: Long? = 0,
    var isUploader: Boolean? = false
)
