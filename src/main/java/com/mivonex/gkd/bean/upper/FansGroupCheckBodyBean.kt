/*
 * Holds one optional uploader id string, which defaults to null.
 */
package com.mivonex.gkd.bean.upper

import androidx.annotation.Keep

@Keep
data class FansGroupCheckBodyBean (
    val upLoaderId: String? = null
)
