package com.mivonex.gkd.message.bean

import androidx.annotation.Keep

@Keep
data class FollowLoadingBean(
    val userId: Long,
    val isLoading: Boolean
)
