/*
 * Holds one report choice as resource ids plus a mutable checked flag.
 */
package com.mivonex.gkd.bean.report

import androidx.annotation.Keep

@Keep
data class ReportBean (
    val typeRes: Int,
    val titleRes: Int,
    var isChecked: Boolean,
    val isCanExpand: Boolean = false) {
    companion object {
    }
}
