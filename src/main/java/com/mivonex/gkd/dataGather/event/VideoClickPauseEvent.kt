package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

/**
 * 视频暂停事件
 */
@Keep
data class VideoClickPauseEvent(val gatherEventBean: GatherEventBean, val playTime: Long)
