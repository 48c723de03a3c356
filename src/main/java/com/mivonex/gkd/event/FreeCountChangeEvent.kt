package com.mivonex.gkd.event

import androidx.annotation.Keep

/**
 * 免费次数改变事件
 */
@Keep
data class FreeCountChangeEvent(val freeCount: Long)
