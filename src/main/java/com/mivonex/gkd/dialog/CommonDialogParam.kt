package com.mivonex.gkd.dialog

import androidx.annotation.Keep

/**
 * 通用对话框参数
 */
@Keep
data class CommonDialogParam(
    val titleSize: Float? = null,
    val titlePaddingTop: Int? = null,
    val titlePaddingBottom: Int? = null,

    val contentTextColor: Int? = null,
    val contentSize: Float? = null,
    val contentPaddingTop: Int? = null,
    val contentPaddingBottom: Int? = null,

    val cancelTextColorInt: Int? = null,
    val rightTextColorInt: Int? = null,
)
