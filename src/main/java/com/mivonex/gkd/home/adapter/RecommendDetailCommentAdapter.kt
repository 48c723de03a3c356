/*
 * Binds each comment row: avatar, name, VIP and fan-level badges, relative time, like and dislike
 * counts and states, reply count, mention text, a photo grid, a video cover, and an optional
 * second-level reply whose nickname is clickable. convert looks only at the first payload. A
 * highlight payload repaints just the background, a dig-status payload repaints the like and
 * dislike icons and then runs bindItem, and anything else runs bindItem directly. The companion's
 * updateZanCaiStatus changes the matching CommentList in data in place and then posts the
 * dig-status payload, so the counts and icons are redrawn from the changed item.
 */
package com.mivonex.gkd.home.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ImageUrls
import com.example.baselibrary.utils.ResourceUtils
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.comment.CommentList
import com.mivonex.gkd.event.CommentZanCaiChangeEvent
import com.mivonex.gkd.home.adapter.CommentAdapter.PhotoClickDelegate
import com.mivonex.gkd.ui.my.activity.UserDetailActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.utils.StringUtil
import com.mivonex.gkd.video.ExpandMaxLineView
import com.mivonex.gkd.widget.FansLevelView

import java.util.Date

/**
 * 评论列表适配器
 */
class RecommendDetailCommentAdapter :
    FragmentRecyclerAdapter<CommentList>(R.layout.adapter_recommend_comment) {

    companion object {
        /**
         * 更新点赞状态
         */
        fun updateZanCaiStatus(
            recommendDetailCommentAdapter: RecommendDetailCommentAdapter,
            zanCaiChangeEvent: CommentZanCaiChangeEvent
        ) {
            // Walks data by index and stops at the first comment whose id matches the event, so
            // only one row is changed per event.
            for (item in 0 until recommendDetailCommentAdapter.data.size) {
                val info = recommendDetailCommentAdapter.data.getOrNull(item)
                if (zanCaiChangeEvent.commentId == info?.id) {
                    // Action 1 is a like and any other action is a dislike; the two are kept
                    // mutually exclusive. For example, a liked result on a comment with digCount
                    // 3, isBury true and buryCount 2 leaves isDig true, digCount 4, isBury false
                    // and buryCount 1.
                    if (zanCaiChangeEvent.action == 1) {
                        info?.isDig = zanCaiChangeEvent.result
                        if (zanCaiChangeEvent.result) {
                            info?.digCount = info?.digCount!!+1
                            if (info.isBury){
                                info.isBury = false
                                info.buryCount = info?.buryCount!! -1
                            }
                        }else{
                            info?.digCount = info?.digCount!!-1
                        }
                    } else {
                        info?.isBury = zanCaiChangeEvent.result
                        if (zanCaiChangeEvent.result) {
                            info?.buryCount = info?.buryCount!! + 1
                            // isDig is a nullable Boolean and is force-unwrapped here, so it must
                            // be set before a dislike event arrives.
                            if (info.isDig!!){
                                info.isDig = false
                                info.digCount = info?.digCount!! -1
                            }
                        }else{
                            info?.buryCount = info?.buryCount!!-1
                        }
                    }

                    // Positions passed to notifyItemChanged count header rows, so the header count
                    // is added: data index 2 with one header becomes position 3. The payload
                    // string routes the rebind into convert's dig-status branch.
                    recommendDetailCommentAdapter.notifyItemChanged(
                        item + recommendDetailCommentAdapter.headerLayoutCount,
                        "payloads_dig_status"
                    )
                    break
                }
            }
        }
    }

    init {
        // Registers the views whose taps the base adapter reports as child clicks; handling is
        // left to whoever listens on the adapter.
        addChildClickViewIds(
            R.id.tv_get_shared_num,
            R.id.iv_get_shared,
            R.id.tv_dislike,
            R.id.iv_dislike,
            R.id.iv_comment_icon,
            R.id.tv_evaluate_name,
            R.id.tv_age,
            R.id.rootView,
            R.id.tv_content_info
        )
        // Only the comment text reports long clicks.
        addChildLongClickViewIds(R.id.tv_content_info)
        animationEnable = true
    }

    fun setShowDivider(showDivider: Boolean) {
    }

    override fun convert(
        holder: BaseRVHolder,
        item: CommentList,
        payloads: List<Any>
    ) {
        // Only the first payload is inspected; any further payloads in the list are ignored.
        when (payloads.getOrNull(0)) {
            "payloads_bg_highlight" -> {
                val rootView = holder?.getView<View>(R.id.rootView)
                // 是否被选中
                if (item?.isHighlight == true) {
                    rootView?.setBackgroundResource(R.color.color_1afea203)
                } else {
                    rootView?.setBackgroundResource(R.color.color_00000000)
                }
                // Returning here skips bindItem, so only the background changes and every other
                // view keeps its bound content.
                return
            }
            "payloads_dig_status" -> {
                if (item?.isDig == true) {
                    holder?.setTextColor(R.id.tv_get_shared_num, ResourceUtils.getColor(R.color.text_color_theme))
                    holder?.setImageResource(
                        R.id.iv_get_shared,
                        R.drawable.homepage_home_icon_1_2_5icon_faxian_zan_sel
                    )
                } else {
                    holder?.setTextColor(R.id.tv_get_shared_num, ResourceUtils.getColor(R.color.color_9a9a9a))
                    holder?.setImageResource(
                        R.id.iv_get_shared,
                        R.drawable.homepage_follow_1_2_5icon_pinglun_zan_nor15
                    )
                }

                if (item?.isBury == true) {
                    holder?.setTextColor(R.id.tv_dislike, ResourceUtils.getColor(R.color.text_color_theme))
                    holder?.setImageResource(
                        R.id.iv_dislike,
                        R.drawable.homepage_home_icon_1_2_5icon_faxian_cai_sel
                    )
                } else {
                    holder?.setTextColor(R.id.tv_dislike, ResourceUtils.getColor(R.color.color_9a9a9a))
                    holder?.setImageResource(
                        R.id.iv_dislike,
                        R.drawable.homepage_follow_1_2_5icon_pinglun_cai_nor15
                    )
                }

                // bindItem repaints the same icons again along with the rest of the row, so this
                // branch ends in a full rebind.
                bindItem(holder, item)
                return
            }
            else -> bindItem(holder, item)
        }
    }

    /**
     * Every view is set on both branches of each check, because rows are recycled and would
     * otherwise show the previous comment's state.
     */
    override fun bindItem(holder: BaseRVHolder?, item: CommentList?) {
        /**
         * 二级评论显示
         */
        val rootView = holder?.getView<View>(R.id.rootView)
        val itemTwoRoot = holder?.getView<View>(R.id.item_comment_two_root)
        val tv_reply_content = holder?.getView<TextView>(R.id.tv_reply_content)
        val reply = item?.level2Reply
        // The reply block appears only when level2Reply exists and has a non-empty userId;
        // otherwise it is hidden.
        if (reply != null && !TextUtils.isEmpty(reply.userId)) {
            itemTwoRoot?.visibility = View.VISIBLE
            tv_reply_content?.text = item?.level2Reply?.content
            /**
             * 可点击的昵称 + 回复内容
             */
            val spannableString = SpannableStringBuilder()
            if (!TextUtils.isEmpty(reply.nickName)) {
                // The nickname gets a full-width colon, and both spans cover nickname plus colon:
                // a nickname "Tom" becomes "Tom：", spanned from 0 to 4.
                val nick = reply.nickName + "："
                spannableString.append(nick)
                spannableString.setSpan(
                    object : ClickableSpan() {
                        // userId is parsed with toLong, which throws NumberFormatException for a
                        // non-numeric id.
                        override fun onClick(widget: View) {
                            (UserDetailActivity.Companion).start(context, null, reply.userId?.toLong(), null)
                        }

                        // Overriding without calling super drops the span's default link styling,
                        // so the ForegroundColorSpan below supplies the colour and no underline is
                        // drawn.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    },
                    0, nick.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#0080FF")), 0, nick.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // A deleted reply shows a fixed string instead of its content, but the nickname prefix
            // is still kept.
            if (reply.isDeleted) {
                spannableString.append(context.getString(R.string.gkd_reply_had_deleted))
            } else {
                spannableString.append(reply.content)
            }
            tv_reply_content?.setText(
                spannableString,
                TextView.BufferType.SPANNABLE
            )
            // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
            tv_reply_content?.movementMethod = LinkMovementMethod.getInstance()
        } else {
            itemTwoRoot?.visibility = View.GONE
        }

        // 是否被选中
        if (item?.isHighlight == true) {
            // Same highlight colours as the payload branch in convert, so a full bind and a
            // highlight-only update look the same.
            rootView?.setBackgroundResource(R.color.color_1afea203)
        } else {
            rootView?.setBackgroundResource(R.color.color_00000000)
        }

        /**
         * 评论信息
         */
        item?.user?.let { user ->
            ImageUtil.loadAvatar(
                holder?.getView<ImageView>(R.id.iv_comment_icon), user.avatar
            )
            holder?.setText(R.id.tv_evaluate_name, user.nickName)

            if (user.isVip) {
                val vipIcon = holder?.getView<ImageView>(R.id.vip)
                vipIcon?.visibility = View.VISIBLE
            } else {
                val vipIcon = holder?.getView<ImageView>(R.id.vip)
                // INVISIBLE rather than GONE keeps the icon's space, so the layout beside the name
                // does not shift between VIP and non-VIP rows.
                vipIcon?.visibility = View.INVISIBLE
            }

            //粉丝等级
            val fansLevel = holder?.getView<FansLevelView>(R.id.fans_level)
            // The user's fan-level config takes priority over the comment's own. The badge is
            // shown only when both backIcon and icon are non-empty; otherwise it is hidden.
            if (user.fansGroupLevelConfigVO != null) {
                val backIcon = user.fansGroupLevelConfigVO?.backIcon
                val icon = user.fansGroupLevelConfigVO?.icon
                if (!TextUtils.isEmpty(backIcon) && !TextUtils.isEmpty(icon)) {
                    fansLevel?.visibility = View.VISIBLE
                    fansLevel?.setFansLevel(user.fansGroupLevelConfigVO?.level, user.fansGroupLevelConfigVO?.name)
                } else {
                    fansLevel?.visibility = View.GONE
                }
            } else if (item!!.fansGroupLevelConfigVO != null) {
                val backIcon = item.fansGroupLevelConfigVO?.backIcon
                val icon = item.fansGroupLevelConfigVO?.icon
                if (!TextUtils.isEmpty(backIcon) && !TextUtils.isEmpty(icon)) {
                    fansLevel?.visibility = View.VISIBLE
                    fansLevel?.setFansLevel(
                        item.fansGroupLevelConfigVO?.level,
                        item.fansGroupLevelConfigVO?.name
                    )
                } else {
                    fansLevel?.visibility = View.GONE
                }
            } else {
                fansLevel?.visibility = View.GONE
            }
        }

        //时间
        holder?.setText(
            R.id.tv_time,
            DateUtils.getRelativeTime(item?.createdAt?.let { Date(it) }).toString()
        )?.setText(
            R.id.tv_dislike,
            if (item!!.buryCount!! > 0) NumberUtils.formatCount(item.buryCount!!) else ""
        )?.setText(
            R.id.tv_get_shared_num,
            if (item.digCount > 0) NumberUtils.formatCount(item.digCount) else ""
        )

        // isDig is force-unwrapped, so a comment with a null isDig throws during binding.
        if (item!!.isDig!!) {
            holder?.setTextColor(R.id.tv_get_shared_num, ResourceUtils.getColor(R.color.text_color_theme))
            holder?.setImageResource(
                R.id.iv_get_shared,
                R.drawable.homepage_home_icon_1_2_5icon_faxian_zan_sel
            )
        } else {
            holder?.setTextColor(R.id.tv_get_shared_num, ResourceUtils.getColor(R.color.color_9a9a9a))
            holder?.setImageResource(
                R.id.iv_get_shared,
                R.drawable.homepage_follow_1_2_5icon_pinglun_zan_nor15
            )
        }

        if (item.isBury) {
            holder?.setTextColor(R.id.tv_dislike, ResourceUtils.getColor(R.color.text_color_theme))
            holder?.setImageResource(
                R.id.iv_dislike,
                R.drawable.homepage_home_icon_1_2_5icon_faxian_cai_sel
            )
        } else {
            holder?.setTextColor(R.id.tv_dislike, ResourceUtils.getColor(R.color.color_9a9a9a))
            holder?.setImageResource(
                R.id.iv_dislike,
                R.drawable.homepage_follow_1_2_5icon_pinglun_cai_nor15
            )
        }

        //回复评论
        if (item.replyCount > 0) holder?.setText(
            R.id.tv_evaluate_title,
            "${context.getString(R.string.gkd_reply_num, NumberUtils.formatCount(item.replyCount))} >"
        ) else holder?.setText(R.id.tv_evaluate_title, context.getString(R.string.gkd_reply))

        //评论文字信息
        val tvContent = holder?.getView<ExpandMaxLineView>(R.id.tv_content_info)
        // createMentionText builds the spannable text, and LinkMovementMethod is set so any
        // clickable spans in it respond to taps.
        tvContent?.spannableText = StringUtil.INSTANCE.createMentionText(item.content, context)
        tvContent?.movementMethod = LinkMovementMethod.getInstance()

        //评论图片
        val listPhoto = ArrayList<String?>()
        val ngPhotoLayout = holder?.getView<BGANinePhotoLayout>(R.id.ngp_photo)
        val imgArr = item.addrImgArr
        // Image URLs are copied into a fresh list for the grid, together with imageInfo. An empty
        // array hides the grid.
        if (imgArr.isNotEmpty()) {
            ngPhotoLayout?.visibility = View.VISIBLE
            ngPhotoLayout?.setDelegate(PhotoClickDelegate(context))
            for (i in imgArr.indices) {
                listPhoto.add(imgArr[i])
            }
            ngPhotoLayout?.setData(listPhoto, item.imageInfo)
        } else {
            ngPhotoLayout?.visibility = View.GONE
        }

        //视频
        try {
            val vRl = holder?.getView<RelativeLayout>(R.id.rl_info)
            val bean = item.avInfo
            if (bean != null) {
                vRl?.visibility = View.VISIBLE
                val layoutParams = vRl?.layoutParams as LinearLayout.LayoutParams
                // The box uses the video's own size but is capped at dpToPx(170) wide and
                // dpToPx(154) high, each side clamped on its own.
                val vWidth =
                    if (bean.width > dpToPx(170f)) dpToPx(170f) else bean.width
                val vHeight =
                    if (bean.height > dpToPx(154f)) dpToPx(154f) else bean.height
                layoutParams.width = vWidth
                layoutParams.height = vHeight
                var width = 0
                var height = 0
                // The longer side of the cover request is fixed to coverWidth and the other is
                // scaled by aspect ratio: landscape fixes width, and portrait or square fixes
                // height. A zero or negative dimension leaves both at 0 before loadImageSized is
                // called.
                if (bean.width > 0 && bean.height > 0) {
                    if (bean.width > bean.height) {
                        width = ImageUrls.coverWidth
                        height = ImageUrls.scaleHeight(ImageUrls.coverWidth, bean.width, bean.height)
                    } else {
                        height = ImageUrls.coverWidth
                        width = ImageUrls.scaleWidth(ImageUrls.coverWidth, bean.width, bean.height)
                    }
                }
                ImageUtil.loadImageSized(
                    holder!!.getView<ImageView>(R.id.iv_av),
                    bean.cover,
                    width,
                    height
                )
            } else {
                vRl?.visibility = View.GONE
            }
        } catch (e: Exception) {
        }

        //判断删除键
        if (item.user?.id == AppPreferences.getUserBean()?.id) {
            holder?.setVisible(R.id.tv_age, true)
        } else {
            holder?.setVisible(R.id.tv_age, false)
        }
    }
}
