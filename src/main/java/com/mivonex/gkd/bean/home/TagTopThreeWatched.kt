/*
 * Immutable value holding one user's profile, counts and flags; TagVO carries these in
 * tagTopThreeWatchedList, and they are serialized along with it through java.io.Serializable.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TagTopThreeWatched(
    val activeScore: Int,
    val avatar: String,
    val bio: String,
    val channel: String,
    val constellation: String,
    val digCount: Int,
    val email: String,
    val fansCount: Int,
    val followId: Long,
    val id: Long,
    val isUP: Boolean,
    val isUploader: Boolean,
    val isVip: Boolean,
    val isVisitor: Boolean,
    val isWatchVip: Boolean,
    val nickName: String,
    val phone: String,
    val postCount: Int,
    val relation: Int,
    val robotType: Int,
    val sex: Int,
    val tagName: String,
    val userLevel: Int,
    val userLevelIcon: String
) : Serializable
