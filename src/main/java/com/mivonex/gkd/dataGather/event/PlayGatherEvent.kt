/*
 * Carries a GatherEventBean plus an Int playStatus and an Int playProgress.
 */
package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

@Keep
data class PlayGatherEvent(
    val gatherEventBean: GatherEventBean,
    val playStatus: Int,
    val playProgress: Int
) {
    /**
     * The integer codes are 1 for started and 2 for end.
     */
    companion object {
        const val PLAY_EVENT_STARTED = 1
        const val PLAY_EVENT_END = 2
    }
}
