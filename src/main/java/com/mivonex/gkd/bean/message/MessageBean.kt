/*
 * Data class describing one message record: sender details, target id and type, counts, a list of
 * DigUser entries and an optional nested RecommendBean.ListBean.
 */
package com.mivonex.gkd.bean.message

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.RecommendBean

@Keep
data class MessageBean(
    val comment: String,
    val content: String,
    val title: String,
    val targetContent: String,
    val targetContentJson: RecommendBean.ListBean?,
    var followRelation: Int,
    val digUserList: List<DigUser>,
    val newestDigCreateTime: Long,
    val digAddCount: Long,
    val digCount: Long,
    val digTargetId: String,
    val id: Long,
    val sendAt: Long,
    val sendAvatar: String,
    val sendNikeName: String,
    val sendUserId: Long,
    val sendIsUploader: Boolean,
    val sendIsVip: Boolean,
    val targetId: Long,
    val targetType: Int,
    var sendSex:Int,
    var sendLevel:Int,
    var sendLevelIcon:String,
    var postEnable:Boolean,
    val commentId: Long,
    val replyId: Long,
    var type:Int,
    val commentEnable: Boolean,
    val replyEnable:Boolean,
    var  isFollowLoading: Boolean,
)
