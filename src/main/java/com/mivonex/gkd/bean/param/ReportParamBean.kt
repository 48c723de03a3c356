package com.mivonex.gkd.bean.param

import androidx.annotation.Keep

/**
 * type: 举报类型，见 TYPE_CONTENT / TYPE_COMMENT / TYPE_USER string
reason: 举报理由 string
violationsTname: 具体的违规类型名称 string
violationsTypeId: 具体的违规类型ID string
targetId:目标id string
 */
@Keep
data class ReportParamBean(
    val reason: String? = null,
    val targetId: String? = null,
    val jpushServerMessageId: Long? = null,
    val type: String? = null,
    val violationsTname: String? = null,
    val violationsTypeId: String? = null
) {
    companion object {
        const val TYPE_CONTENT = "1"
        const val TYPE_COMMENT = "2"
        /**
         * A user report is "0" here but "3" in ReportParam, so pair each type value only with its
         * own class's constants.
         */
        const val TYPE_USER = "0"
    }
}
