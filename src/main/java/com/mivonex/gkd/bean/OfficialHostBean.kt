package com.mivonex.gkd.bean

import androidx.annotation.Keep

/**
 * The official site address; value is saved as the official host.
 */
@Keep
data class OfficialHostBean(
    val value: String?
)
