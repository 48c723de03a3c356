/*
 * Immutable value for one tag: its metadata, its counts and three nested lists. Java serialization
 * of an instance succeeds only when every list element is also Serializable, as TagTopThreeWatched
 * is.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Kept through code shrinking so the property names stay intact.
 */
@Keep
data class TagVO(
    val classifyId: Long,
    val classifyName: String,
    val cover: String,
    val createdAt: String,
    val description: String,
    val id: Long,
    val interactCount: Long,
    val isEnable: Boolean,
    val logo: String,
    val name: String,
    val orderNumber: Int,
    val postCount: Long,
    val tagNewestScrollPostVOList: List<TagNewestScrollPostVO>,
    val tagTopThreeWatchedList: List<TagTopThreeWatched>,
    val topicVOList: List<Topic>
) : Serializable
