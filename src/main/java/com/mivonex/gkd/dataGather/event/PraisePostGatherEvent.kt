package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

// 帖子点赞
@Keep
data class PraisePostGatherEvent(
    val gatherEventBean: GatherEventBean
)
