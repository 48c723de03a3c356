package com.mivonex.gkd.bean.upper

import androidx.annotation.Keep
import java.io.Serializable

/**
 * @des 主播状态
 */
@Keep
data class UpperStatusBean(
    val auditStatus: Int,
    val fansCount: Int,
    val fansCountPass: Boolean,
    val fansGroupLevelConfig: List<FansGroupLevelConfig>,
    val fansGroupsConfDTO: FansGroupsConfDTO,
    val fansGroupsCount: Int,
    val isUploaderConfigCommit: Boolean,
    val reason: String,
    val uploaderQualificationsFansCount: Int,
    val uploaderQualificationsVideoCount: Int,
    val videoCount: Int,
    val videoCountPass: Boolean
): Serializable
