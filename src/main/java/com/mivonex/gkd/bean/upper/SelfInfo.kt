/*
 * Carries the current user's own profile together with their fans group level, score and icons.
 */
package com.mivonex.gkd.bean.upper

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Serializable works here because every property is a primitive or String, so the whole object can
 * be written to a stream.
 */
@Keep
data class SelfInfo(
    val activeScore: Int,
    val avatar: String,
    val createdAt: Long,
    val fansGroupBackIcon: String,
    val fansGroupIcon: String,
    val fansGroupLevel: Int,
    val fansGroupName: String,
    val fansGroupScore: Int,
    val id: Long,
    val nickName: String,
    val orderId: Long,
    val sex: Int,
    val userLevel: Int,
    val userLevelIcon: String
) : Serializable
