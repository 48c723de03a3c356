/*
 * Holds a fans group's data as one Serializable record, including profile fields, counts, score,
 * rank and a SelfInfo. Fields declared var, such as notice, title, fansGroupsConfDTO,
 * firstRechargeDiscountRate and the change-enable flags, can be edited after construction, while
 * the rest stay fixed.
 */
package com.mivonex.gkd.bean.upper

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FansGroupCheckResultBean(
    val avatar: String,
    val fansCount: Int,
    val fansGroupScore: Int,
    var fansGroupsConfDTO: FansGroupsConfDTO?,
    val fansGroupsCount: Int,
    var firstRechargeDiscountRate: Int,
    val id: Long,
    var isChangeNoticeEnable: Boolean,
    var isChangePriceEnable: Boolean,
    var isChangeTitleEnable: Boolean,
    val isFirstRecharge: Boolean,
    val isUploader: Boolean,
    val nickName: String,
    var notice: String,
    val postCount: Int,
    val rank: Int,
    var title: List<Title>,
    val validityPeriod: Long,
    val selfInfo: SelfInfo,
    val totalFeedProfit:Int
) : Serializable
