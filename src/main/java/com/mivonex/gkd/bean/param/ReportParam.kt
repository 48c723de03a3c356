/*
 * Holds four immutable strings for a report, with companion string codes for the type field.
 */
package com.mivonex.gkd.bean.param

import androidx.annotation.Keep

@Keep
data class ReportParam(
    val reason: String,
    val reasonInfo: String,
    val targetId: String,
    val type: String
) {
    companion object {
        const val REPORT_TYPE_CONTENT = "1"
        const val REPORT_TYPE_COMMENT = "2"
        const val REPORT_TYPE_USER = "3"
    }
}
