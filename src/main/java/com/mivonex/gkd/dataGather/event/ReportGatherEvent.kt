package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

/**
 * 举报事件
 */
@Keep
data class ReportGatherEvent(val gatherEventBean: GatherEventBean)
