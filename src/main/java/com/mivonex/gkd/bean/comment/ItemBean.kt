/*
 * Carries one posted item with its media addresses, author, counters and the viewer's own dig,
 * bury, follow and favorite flags. Because it implements Serializable, writing it with Java
 * serialization also needs AvInfoBean and UserBean to be serializable, or a
 * NotSerializableException follows.
 */
package com.mivonex.gkd.bean.comment

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.AvInfoBean
import com.mivonex.gkd.bean.login.UserBean
import java.io.Serializable

/**
 * Since godComment is typed Any, the compiler can't check it, so its runtime value must be
 * serializable as well.
 */
@Keep
data class ItemBean(
        val addrImg: String,
        val addrImgArr: List<String>,
        val addrVideo: String,
        val addrVideoArr: List<String>,
        val avInfo: AvInfoBean,
        val buryCount: Int,
        val commentCount: Int,
        val content: String,
        val createdAt: Long,
        val creatorId: Long,
        val digCount: Int,
        val examineStatus: Int,
        val favoriteId: Long,
        val godComment: Any,
        val id: Long,
        val isBury: Boolean,
        val isCreator: Boolean,
        val isDeleted: Boolean,
        val isDig: Boolean,
        val isEnable: Boolean,
        val isFavorite: Boolean,
        val isFollow: Boolean,
        val isMark: Boolean,
        val markCount: Int,
        val shareCount: Int,
        val topicId: Long,
        val topicName: String,
        val type: Int,
        val user: UserBean,
        val watchCount: Int
) : Serializable
