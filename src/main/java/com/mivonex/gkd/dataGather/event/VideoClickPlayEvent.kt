package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

/**
 * 视频播放事件
 */
@Keep
data class VideoClickPlayEvent(val gatherEventBean: GatherEventBean, val playTime: Long)
