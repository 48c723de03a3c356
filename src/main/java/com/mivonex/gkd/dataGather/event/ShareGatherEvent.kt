package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

/**
 * 分享事件
 */
@Keep
data class ShareGatherEvent(val gatherEventBean: GatherEventBean)
