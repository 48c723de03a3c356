/*
 * Describes one comment: its text, images and video, counts, state flags, author, and a nested
 * reply chain through replyToComment, which is itself a CommentList. It implements Serializable,
 * so every non-null field value must also be serializable for Java serialization to succeed.
 */
package com.mivonex.gkd.bean.comment

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.AvInfoBean
import com.mivonex.gkd.bean.login.FansGroupLevelConfigVO
import com.mivonex.gkd.bean.login.UserBean
import java.io.Serializable
import uk.co.senab.photoview.ImageInfo

/**
 * Only the dig and bury counts and flags, replyCount, fansGroupLevelConfigVO and isHighlight are
 * var, so only these can change in place after construction.
 */
@Keep
data class CommentList(
     val addrImg: String,
     val addrImgArr: List<String>,
     val addrVideoArr: List<String>,
     val avInfo: AvInfoBean?,
     val imageInfo: ImageInfo?,
     var buryCount: Long,
     val content: String,
     val createdAt: Long,
     val creatorId: Long,
     val commentId: Long,
     var digCount: Long,
     val examineStatus: Long,
     val id: Long,
     var isBury: Boolean,
     val isCreator: Boolean,
     val isDeleted: Boolean,
     var isDig: Boolean,
     val isEnable: Boolean,
     val isFollow: Boolean,
     val isGod: Boolean,
     val isMark: Boolean,
     val item: ItemBean,
     val markCount: Long,
     var replyCount: Long,
     val targetId: Long,
     val targetType: Int,
     val type: Int,
     val user: UserBean?,
     var fansGroupLevelConfigVO: FansGroupLevelConfigVO?,
     val replyToComment: CommentList,
     val level2Reply: ReplyComment,
     var isHighlight:Boolean
):Serializable
