package com.mivonex.gkd.dataGather.event

import androidx.annotation.Keep

// 点评点赞
@Keep
data class PraiseCommentEvent(
    val gatherEventBean: GatherEventBean
)
