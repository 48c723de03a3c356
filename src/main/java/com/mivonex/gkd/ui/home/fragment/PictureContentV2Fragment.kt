/*
 * Shows the detail page for one picture post: a header with the author, title, text, tags, an
 * image grid of at most nine entries and dig, bury, favorite and share actions, followed by a
 * paged comment list. The post comes in as a serialized argument from newInstance and is read in
 * onLazyInitialize. bindHeaderView then draws the header from that post. Click handlers and
 * EventBus subscribers change the same post object in place and redraw the views they affect.
 * Comment pages are loaded through the presenter, while other actions go through lazily created
 * view models whose observers attach on first use. EventBus registration happens in
 * onLazyInitialize and is undone in onDestroyView.
 */
package com.mivonex.gkd.ui.home.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.baselibrary.base.BaseActivity
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ImageUrls
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.material.imageview.ShapeableImageView
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.utils.ScreenKt
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.bean.NineImgBean
import com.mivonex.gkd.bean.ShareEntity
import com.mivonex.gkd.bean.comment.CommentList
import com.mivonex.gkd.bean.comment.CommentListBean
import com.mivonex.gkd.bean.home.PostCollectionBean
import com.mivonex.gkd.bean.home.PostShareBean
import com.mivonex.gkd.bean.home.PostZanBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.home.ShareBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.contract.home.CommentListCallback
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dataGather.event.HomeViewGatherEvent
import com.mivonex.gkd.dataGather.event.PraiseCommentEvent
import com.mivonex.gkd.dataGather.event.PraisePostGatherEvent
import com.mivonex.gkd.dataGather.event.ShareGatherEvent
import com.mivonex.gkd.dataGather.DataGatherManager
import com.mivonex.gkd.dialog.JoinFansDialog
import com.mivonex.gkd.dialog.JoinVipDialog
import com.mivonex.gkd.dialog.SealUpDialog
import com.mivonex.gkd.dialog.TitleDialog
import com.mivonex.gkd.event.CommentZanCaiChangeEvent
import com.mivonex.gkd.event.FansGroupsStatusEvent
import com.mivonex.gkd.event.PhotoViewEvent
import com.mivonex.gkd.event.PicturesClickEvent
import com.mivonex.gkd.event.PostFavoriteChangeEvent
import com.mivonex.gkd.event.PostShareChangeEvent
import com.mivonex.gkd.event.PostZanCaiChangeEvent
import com.mivonex.gkd.event.UserFollowChangeEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.home.adapter.RecommendDetailCommentAdapter
import com.mivonex.gkd.permission.PermissionResult
import com.mivonex.gkd.permission.PermissionViewModel
import com.mivonex.gkd.postcontent.DeleteUserCommentViewModel
import com.mivonex.gkd.postcontent.FavoriteViewModel
import com.mivonex.gkd.postcontent.ZanCaiViewModel
import com.mivonex.gkd.presenter.PictureContentPresenter
import com.mivonex.gkd.ui.comment.fragment.BottomSheetCommentDialog
import com.mivonex.gkd.ui.comment.fragment.CommentDetailFragment
import com.mivonex.gkd.ui.feedback.activity.FeedBackActivity
import com.mivonex.gkd.ui.home.adapter.NineImgAdapter
import com.mivonex.gkd.video.adapter.VideoTagAdapter
import com.mivonex.gkd.ui.home.model.VideoTagBean
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.activity.FanGroupJoinActivity
import com.mivonex.gkd.ui.my.activity.FanGroupMemberActivity
import com.mivonex.gkd.ui.my.activity.UserDetailActivity
import com.mivonex.gkd.ui.my.dialog.ShareDialogFragment
import com.mivonex.gkd.ui.photo.PhotoViewActivity
import com.mivonex.gkd.ui.report.ReportDialogFragment
import com.mivonex.gkd.ui.reward.RewardDialog
import com.mivonex.gkd.ui.label.activity.LabelsActivity
import com.mivonex.gkd.topic.TopicDetailActivityV3
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity
import com.mivonex.gkd.follow.UserRelationViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ClipboardUtils
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.utils.PayPermissionUtils
import com.mivonex.gkd.utils.StringUtil
import com.mivonex.gkd.video.ExpandMaxLineView
import com.mivonex.gkd.viewmodel.ShareViewModel
import com.mivonex.gkd.widget.CustomFlexboxLayoutManager
import com.mivonex.gkd.widget.GridSpacingItemDecoration
import com.mivonex.gkd.widget.LvLayout
import com.mivonex.gkd.widget.UserRelationTextView
import kotlinx.android.synthetic.main.activity_recommend_details_v2_1.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import uk.co.senab.photoview.ImageInfo
import java.util.Date

/**
 * Implements CommentListCallback so the presenter can return comment pages through
 * onCommentListLoaded. It implements View.OnClickListener so that one onClick method handles
 * header, bottom-bar and comment-header clicks, choosing the action by view id.
 */
class PictureContentV2Fragment : RefreshFragmentV2<PictureContentPresenter>(), CommentListCallback,
    View.OnClickListener {

    /**
     * Holds comment_zan_layout from the comment header. Like the other header view fields below,
     * it stays null until bindHeaderView assigns it.
     */
    private var commentLayout: LinearLayout? = null// 点赞
    private var digIcon: ImageView? = null
    private var digCountView: TextView? = null
    private var buryLayout: LinearLayout? = null // 踩
    private var buryIcon: ImageView? = null
    private var buryCountView: TextView? = null
    private var favoriteLayout: LinearLayout? = null// 收藏
    private var favoriteIcon: ImageView? = null
    private var favoriteTextView: TextView? = null
    private var hiddenLayout: LinearLayout? = null// 隐藏
    private var shareLayout: LinearLayout? = null// 分享
    private var shareCountView: TextView? = null
    private var fansGroupLayout: LinearLayout? = null//粉丝团
    private var fansCountView: TextView? = null
    /**
     * Created in bindHeaderView only when the post has image addresses. onPicturesClickEvent
     * refills it, so for posts without images it stays null and that refill does nothing.
     */
    var imageAdapter: NineImgAdapter? = null
    /**
     * Per-image size, computed in bindHeaderView from the post's imageInfo. It stays 0 when
     * imageInfo is absent or a side is not positive. onPicturesClickEvent reuses it when it
     * rebuilds the image beans.
     */
    var imageWidth: Int = 0
    var imageHeight: Int = 0
    /**
     * Toggled by the tv_tag_more click. When false, the tag container is clamped to one 34dp row;
     * when true, it wraps its content.
     */
    private var tagsExpanded = false//判断tag是展开还是收起标志
    private var reportTextView: TextView? = null

    /**
     * Creating the view model and attaching the result observer both happen inside the lazy block.
     * The block first runs when the delete confirmation calls deleteComment, so the observer is in
     * place before the first delete request is sent.
     */
    private val deleteUserCommentViewModel: DeleteUserCommentViewModel by lazy {
        createViewModel(DeleteUserCommentViewModel::class.java).apply {
            resultLiveData.observe(this@PictureContentV2Fragment,
                Observer<BaseResponse<Long>> { baseResponse ->
                    if (baseResponse.isSuccess && baseResponse.data != null) {
                        // Removes only the first comment whose id equals the id returned by the
                        // server, then stops. If no row matches, the list is left unchanged, but
                        // the toast and the count decrement below still run.
                        commentAdapter?.data?.let { data ->
                            for (i in 0 until data.size) {
                                val comment = data.getOrNull(i) as CommentList?
                                if (comment?.id == baseResponse.data) {
                                    commentAdapter?.remove(comment)
                                    break
                                }
                            }
                        }
                        ToastUtils.showShort(getString(R.string.gkd_delete_success))
                        //评论数量减一
                        post?.commentCount = post?.commentCount!! - 1
                        commentCountView?.text = post?.commentCount.toString()
                    }
                })
        }
    }
    /**
     * The observer only reports the outcome with a toast: true means the post was collected and
     * false means collecting was cancelled. The favorite icon is redrawn separately when a
     * PostFavoriteChangeEvent reaches onPostFavoriteChangeEvent.
     */
    private val favoriteViewModel: FavoriteViewModel by lazy {
        createViewModel(FavoriteViewModel::class.java).apply {
            favoriteResultLiveData.observe(this@PictureContentV2Fragment, Observer<Boolean> { favorite ->
                if (favorite) ToastUtils.showShort(getString(R.string.gkd_collect_success))
                else ToastUtils.showShort(getString(R.string.gkd_collected_cancel))
            })
        }
    }
    /**
     * These three view models are created without observers, so nothing in this fragment reacts to
     * their return values directly.
     */
    private val userRelationViewModel: UserRelationViewModel by lazy { createViewModel(UserRelationViewModel::class.java) }
    private val zanCaiViewModel: ZanCaiViewModel by lazy { createViewModel(ZanCaiViewModel::class.java) }
    private val shareViewModel: ShareViewModel by lazy { createViewModel(ShareViewModel::class.java) }
    /**
     * State shared by initReportPopup and the comment long-click listener. popupLocation is a
     * reused two-element buffer for getLocationOnScreen. popupWidth and popupHeight are the
     * measured size used to centre the popup above the pressed view.
     */
    private var reportPopup: PopupWindow? = null
    private var popupLocation: IntArray? = null
    private var popupWidth: Int = 0
    private var popupHeight: Int = 0
    private var commentAdapter: RecommendDetailCommentAdapter? = null
    /**
     * The post being shown. It is set from the arguments in onLazyInitialize and afterwards
     * changed in place, so its counts and flags are what the update methods redraw from.
     */
    var post: RecommendBean.ListBean? = null
    private var expandIndex: Int = 0
    /**
     * Used in the collapsed "more" label as tags.size - tagOffset - 1. With the initial value -1
     * this equals the full tag count: 5 tags give 5 - (-1) - 1 = 5.
     */
    internal var tagOffset = -1
    private var tagContainer: RecyclerView? = null
    internal var tagMoreView: TextView? = null
    private var contentView: ExpandMaxLineView? = null
    private var titleView: TextView? = null
    private var nicknameView: TextView? = null
    private var avatarView: ShapeableImageView? = null
    private var commentCountView: TextView? = null
    private var followButton: UserRelationTextView? = null
    private var levelView: LvLayout? = null
    private var genderView: ImageView? = null
    private var vipView: ImageView? = null
    /**
     * The observer attaches on first access, which is checkPostPermission. On a successful
     * response whose data reports isViewed false, it shows a toast with leftTimes. Failed
     * responses and null data produce no feedback.
     */
    private val permissionViewModel: PermissionViewModel by lazy {
        createViewModel(PermissionViewModel::class.java).apply {
            viewPermissionLiveData.observe(this@PictureContentV2Fragment,
                Observer<BaseResponse<PermissionResult>> { baseResponse ->
                    if (baseResponse.isSuccess) {
                        if (baseResponse.data != null) {
                            if (!baseResponse.data!!.isViewed) {
                                ToastUtils.showShort(getString(R.string.gkd_free_count_limited, baseResponse.data!!.leftTimes))

                            }
                        }
                    }
                })
        }
    }

    /**
     * Posts two tracking events for the same post with identical GatherEventBean contents: one
     * HomeViewGatherEvent that also carries the author's id and uploader flag, and one
     * PhotoViewEvent. It does nothing when post is null.
     */
    private fun postViewEvents() {
        post?.let {
            EventBus.getDefault().post(
                HomeViewGatherEvent(
                    GatherEventBean(
                        "postDetail",
                        it.id.toString(), DataGatherManager.getInstance().mapRecommendType(it)
                    ), it.user?.id, it.user?.isUploader
                )
            )
            EventBus.getDefault().post(
                PhotoViewEvent(
                    GatherEventBean(
                        "postDetail",
                        it.id.toString(), DataGatherManager.getInstance().mapRecommendType(it)
                    )
                )
            )
        }
    }

    /**
     * Users who are not VIP are sent to LoginActivity and nothing is toggled. Otherwise it removes
     * the favorite when the post is already favorited and adds it when not. The local isIsFavorite
     * flag is not flipped here; it changes only through onPostFavoriteChangeEvent.
     */
    private fun toggleFavorite() {
        if (!AppPreferences.isVip()){
            LoginActivity.start(requireActivity())
            return
        }
        val currentPost = post
        if (currentPost != null && currentPost.isIsFavorite()) {
            favoriteViewModel.removeFavorite(post?.id)
        } else {
            post?.let { favoriteViewModel
                .addFavorite(PostCollectionBean(post?.id)) }
        }
    }

    /**
     * First sets the button's styles and user, then overrides the background and text colour for
     * certain relation codes. Codes outside the two groups keep whatever setUserInfo applied. The
     * button is hidden when the logged-in user is the post's author.
     */
    private fun updateFollowButton() {
        followButton?.apply {
            setHasFollowBb(R.drawable.background_gray_stroke_3)
            setHasFollowTextColor(ResourceUtils.getColor(R.color.color_999999))
            setFollowBb(R.drawable.back_fea203_3)
            setFollowTextColor(ResourceUtils.getColor(R.color.color_ffffff))
            setLeftDrawableRes(R.drawable.details_2_0icon_tiezixiangqing_follow)
            setUserInfo(post?.user)
        }
        val relation = post?.user?.relation
        // Relation codes 2, 5, 6, 7 and 8 get the filled style with white text. Codes 3 and 4 get
        // the light grey style. A null relation matches neither group.
        if (relation == 2 || relation == 8 || relation == 6 || relation == 7 || relation == 5) {
            followButton?.setBackgroundResource(R.drawable.back_fea203_5)
            followButton?.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
        } else if (relation == 3 || relation == 4) {
            followButton?.setBackgroundResource(R.drawable.back_f7f7f7_5)
            followButton?.setTextColor(ResourceUtils.getColor(R.color.color_999999))
        }

        //如果是自己则隐藏关注按钮
        if (post?.user != null && AppPreferences.getUserBean() != null && post?.user?.id == AppPreferences.getUserBean()?.id) {
            followButton?.visibility = View.GONE
        }
    }

    /**
     * Builds the single report popup reused for every comment long press. Its TextView is kept in
     * reportTextView so the long-click handler can replace the click listener each time the popup
     * opens.
     */
    private fun initReportPopup() {
        reportTextView = TextView(context).apply {
            setBackgroundResource(R.drawable.details_icon_tzxq_jubao)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = android.view.Gravity.CENTER
            setPadding(0, 0, 0, 20)
            text = getString(R.string.gkd_report)
            textSize = 13f
            setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
        }
        reportPopup =
            PopupWindow(reportTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupLocation = IntArray(2)
        // Measuring with 0 and 0 (MeasureSpec UNSPECIFIED) gives the wrap-content size before the
        // popup is ever shown. The long-click handler needs that size to centre the popup
        // horizontally and place it above the pressed row.
        reportTextView?.measure(0, 0)
        reportPopup?.isFocusable = true
        popupWidth = reportTextView?.measuredWidth!!
        popupHeight = reportTextView?.measuredHeight!!
    }

    /**
     * Applies the checks in order: login for users who are not VIP, then the pay check, then the
     * author-relation block, and only then opens the comment sheet. Each failed check returns
     * before any later step.
     */
    private fun showCommentDialog() {
        if (!AppPreferences.isVip()) {
            LoginActivity.start(requireActivity())
            return
        }
        // When PayPermissionUtils.canPlay rejects the post, chargeType 1 shows the VIP dialog
        // leading to the task centre. Any other non-null post gets the fans dialog priced with
        // feeAmount, whose confirm runs checkPostPermission.
        if (!PayPermissionUtils.canPlay(post)) {
            if (post != null && post?.chargeType == 1) {
                val dialog = JoinVipDialog()
                dialog.setTitle(getString(R.string.gkd_grade_vip_tips))
                dialog.setLeftText(getString(R.string.gkd_upgrade_tips))
                dialog.setListener(object : JoinVipDialog.JoinVipListener {
                    override fun onConfirm(dialog: JoinVipDialog?) {
                        (TaskCenterV2Activity.Companion).start(requireActivity())
                    }
                })
                dialog.showDialog(childFragmentManager)
            } else if (post != null) {
                val currentPost = post
                val dialog = JoinFansDialog()
                dialog.setRecommend(currentPost)
                dialog.setPayMode(true)
                dialog.setTitle(getString(R.string.gkd_pay_goto_fans_comment, currentPost?.feeAmount))
                dialog.setLeftText(getString(R.string.gkd_pay_num, currentPost?.feeAmount))
                dialog.setListener(object : JoinFansDialog.JoinFansListener {
                    override fun onConfirm(dialog: JoinFansDialog?) {
                        checkPostPermission(currentPost)
                    }
                })
                dialog.showDialog(childFragmentManager)
            }
            return
        }
        // Because && binds tighter than ||, this reads as (user present and relation 7) or (user
        // present and relation 6). Either case shows the toast and stops before the comment sheet
        // opens.
        if (post?.user != null && post?.user?.relation == 7 || post?.user != null && post?.user?.relation == 6) {
            ToastUtils.showToast(getString(R.string.gkd_cannot_comment_her), 1)
            return
        }
        if (post != null) {
            val currentPost = post
            // creatorId is converted to a Long when present and passed as null otherwise. The
            // whole post is also handed to the sheet.
            val dialog = BottomSheetCommentDialog.newInstance(
                1, "", currentPost!!.id, 1, (if (currentPost.creatorId != null) currentPost.creatorId!!.toLong() else null), null, currentPost
            )
            dialog.setResultListener(object : BottomSheetCommentDialog.ResultListener {
                override fun onFailure(dialog: BottomSheetCommentDialog, apiException: ApiException) {
                    // BaseActivity.isShowDialog is a flag shared across screens. It stops a second
                    // SealUpDialog from stacking while one is open: the flag is set after showing,
                    // and cleared in both onConfirm and onClose before the dialog is dismissed.
                    if (!BaseActivity.isShowDialog) {
                        val dialog = SealUpDialog()
                        dialog.setCanAppeal(true)
                        dialog.setErrorCode(apiException.status)
                        dialog.setMessage(apiException.message)
                        dialog.setListener(object :SealUpDialog.SealUpListener {
                            override fun onConfirm(dialog: SealUpDialog?, `object`: Boolean?) {
                                BaseActivity.isShowDialog = false
                                dialog!!.dismiss()
                                FeedBackActivity.start(context as AppCompatActivity, "Appeal", 0L, 0)
                            }

                            override fun onClose(dialog: SealUpDialog?) {
                                BaseActivity.isShowDialog = false
                                dialog!!.dismiss()
                                // Closing the dialog delegates to closeToolbar, which forces a
                                // re-login only when the host activity is a ToolbarActivity.
                                closeToolbar()
                            }
                        })
                        dialog.showDialog(childFragmentManager)
                        BaseActivity.isShowDialog = true
                    }
                }

                // After a posted comment, resetting pageCount to 1 and calling onLazyLoad reloads
                // the first comment page. The header count is then raised by one locally, for
                // example 12 becomes 13.
                override fun onSuccess() {
                    setPageCount(1)
                    onLazyLoad()
                    //评论数量加1
                    post?.commentCount = post?.commentCount!! + 1
                    commentCountView?.text = post?.commentCount.toString()
                }
            })
            dialog.setGatherEvent(GatherEventBean("postDetail", post?.id.toString(), DataGatherManager.getInstance().mapRecommendType(post)))
            dialog.show(childFragmentManager, "comment")
        }
    }

    /**
     * Draws the selected or unselected favorite icon, colour and label from post.isIsFavorite. A
     * null post is drawn as not favorited.
     */
    private fun updateFavoriteView() {
        val currentPost = post
        if (currentPost != null && currentPost.isIsFavorite()) {
            favoriteIcon?.setImageResource(R.drawable.homepage_quanping_2_0icon_quanping_sc_sel)
            favoriteTextView?.setTextColor(ResourceUtils.getColor(R.color.color_fea203))
            favoriteTextView?.text = getString(R.string.gkd_collected)
        } else {
            favoriteIcon?.setImageResource(R.drawable.homepage_home_icon_2_0icon_tz_shoucang_nor)
            favoriteTextView?.setTextColor(ResourceUtils.getColor(R.color.color_333333))
            favoriteTextView?.text = getString(R.string.gkd_collect)
        }
    }

    /**
     * A positive count is shown formatted through NumberUtils.formatCount. A count of zero or
     * below shows the plain "favour" or "dislike" label instead. Icon and colour follow isIsDig
     * and isIsBury independently of the counts.
     */
    private fun updateDigBuryViews() {
        if (post != null && post!!.digCount > 0) {
            digCountView?.text = NumberUtils.formatCount(post!!.digCount)
        } else {
            digCountView?.text = getString(R.string.gkd_favour)
        }
        if (post!!.isIsDig) {
            digCountView?.setTextColor(ResourceUtils.getColor(R.color.color_fea203))
            digIcon?.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_zan_sel)
        } else {
            digCountView?.setTextColor(ResourceUtils.getColor(R.color.color_333333))
            digIcon?.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_zan_nor)
        }
        if (post != null && post!!.buryCount > 0) {
            buryCountView?.text = post?.let { NumberUtils.formatCount(it.buryCount) }
        } else {
            buryCountView?.text = getString(R.string.gkd_dislike)
        }
        if (post!!.isIsBury) {
            buryCountView?.setTextColor(ResourceUtils.getColor(R.color.color_fea203))
            buryIcon?.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_cai_sel)
        } else {
            buryCountView?.setTextColor(ResourceUtils.getColor(R.color.color_333333))
            buryIcon?.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_cai_nor)
        }
    }

    /**
     * Clicks are handled in two stages. The when block covers most ids, and the if/else after it
     * covers tv_tag_more and fans_group_layout. A return inside a when branch leaves the whole
     * method, so the second stage is then skipped.
     */
    override fun onClick(v: View?) {
        // The click is dropped when isNoMoreClick reports false for a non-null view. A null view
        // passes this check, and its null id matches no branch.
        if (v != null && !v.isNoMoreClick()) {
            return
        }

        val vid = v?.id
        when {
            vid == R.id.iv_back -> {
                if (activity != null) {
                    activity?.finish()
                }
            }

            vid == R.id.uploader || vid == R.id.tv_nick_name -> {
                (UserDetailActivity.Companion).start(requireActivity(), 0, post?.user?.id, null)
            }

            vid == R.id.tv_input -> {
                showCommentDialog()
            }

            // Scrolls to adapter position 1. This skips the first position, where the header view
            // added in onLazyInitialize sits ahead of the comments.
            vid == R.id.ll_comment -> {
                mRecyclerView.scrollToPosition(1)
            }

            // The reward entry requires VIP status. It is also disabled in onLazyInitialize when
            // the author is not an uploader, so disabled clicks do not reach here.
            vid == R.id.ll_reward -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                val rewardDialog = (RewardDialog.Companion).newInstance(post?.id)
                rewardDialog.show(childFragmentManager, "RewardDialog")
            }

            // The stored isIsDig flag decides between unDig and addDig. A praise tracking event is
            // posted only when adding. The displayed counts change later, in
            // onPostZanCaiChangeEvent.
            vid == R.id.comment_zan_layout -> {
                if (post?.isIsDig!!) {
                    zanCaiViewModel.unDig(PostZanBean(1, post?.id, post?.user?.id, 1))
                } else {
                    zanCaiViewModel.addDig(PostZanBean(1, post?.id, post?.user?.id, 1))
                    EventBus.getDefault().post(
                        PraisePostGatherEvent(
                            GatherEventBean(
                                "postDetail", post?.id.toString(),
                                DataGatherManager.getInstance().mapRecommendType(post)
                            )
                        )
                    )
                }
            }

            // Bury uses the same request shape as dig, with last argument 2 instead of 1. Removing
            // a bury also goes through unDig, and no tracking event is posted for bury.
            vid == R.id.comment_bury_layout -> {
                if (post?.isIsBury!!) {
                    zanCaiViewModel.unDig(PostZanBean(1, post?.id, post?.user?.id, 2))
                } else {
                    zanCaiViewModel.addBury(PostZanBean(1, post?.id, post?.user?.id, 2))
                }
            }

            // The target user is read from the button's tag. If the tag is not a UserBean, null is
            // passed to handleRelationClick.
            vid == R.id.follow_btn -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(requireContext())
                    return
                }
                UserRelationViewModel.handleRelationClick(
                    requireActivity(),
                    userRelationViewModel,
                    v?.tag as? UserBean
                )
            }

            vid == R.id.comment_fav_layout -> {
                toggleFavorite()
            }

            // The header share layout and the bottom share button open the same
            // ShareDialogFragment. Its ShareEntity snapshot carries the post id and favorite flag
            // at the moment of the click.
            vid == R.id.ll_share || vid == R.id.shareLayout -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(requireContext())
                    return
                }
                if (post != null) {
                    val shareEntity = ShareEntity("POST", post!!.id, post!!.isIsFavorite)
                    val dialogFragment =
                        ShareDialogFragment.newInstance(shareEntity)
                    dialogFragment.show(childFragmentManager, "share")
                    dialogFragment.setOnItemClickListener(object : ShareDialogFragment.ShareActionListener {
                        // A return inside onAction leaves only this callback, not onClick, which
                        // has already finished by the time an action is picked.
                        override fun onAction(index: String, shareUrl: String) {
                            when (index) {
                                "collection" -> toggleFavorite()
                                "report"-> {
                                    if (!AppPreferences.isVip()) {
                                        LoginActivity.start(requireContext())
                                        return
                                    }
                                    val postId = post?.id.toString()
                                    val dialog = ReportDialogFragment.newInstance(postId, "1")
                                    val gatherEvent = DataGatherManager.getInstance().mapRecommendType(post)
                                    dialog.setGatherEvent(
                                        GatherEventBean("postDetail", postId,
                                            gatherEvent)
                                    )
                                    dialog.show(childFragmentManager, "report_content")
                                }
                                "copy" -> {
                                    // Copy reuses onShareResult with type 4, which raises
                                    // shareCount, updates both share labels, copies shareUrl and
                                    // shows a toast. It then records the share and broadcasts
                                    // PostShareChangeEvent together with the URL.
                                    onShareResult(null, 4, shareUrl)
                                    shareViewModel.addShareInsert(PostShareBean(shareEntity.id, 6, getString(R.string.gkd_copy_link)))
                                    EventBus.getDefault().post(
                                        PostShareChangeEvent(
                                            shareEntity.id,
                                            "copy", shareUrl
                                        )
                                    )
                                }
                                "save" -> {
                                    // Save records the same share insert as copy but does not
                                    // touch the local share count. Its PostShareChangeEvent
                                    // carries no URL.
                                    shareViewModel.addShareInsert(PostShareBean(shareEntity.id, 6, getString(R.string.gkd_copy_link)))
                                    EventBus.getDefault().post(PostShareChangeEvent(shareEntity.id, "save"))
                                }
                            }
                        }
                    })
                }
            }
        }

        // Collapsing clamps the container to 34dp and shows how many tags are hidden. Expanding
        // sets WRAP_CONTENT, clears the text and swaps the arrow icon. setLayoutParams is called
        // afterwards so the changed height is applied.
        if (vid == R.id.tv_tag_more) {
            val containerLayoutParams = tagContainer?.layoutParams//处理视频标签的展开收起
            if (tagsExpanded) {//展开变收起
                tagsExpanded = false
                containerLayoutParams?.height = ScreenKt.dpToPx(34f)
                tagMoreView?.text = getString(R.string.tag_more_num, post?.tags?.size!! - tagOffset - 1)
                tagMoreView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_2_0icon_play_jt12, 0)
            } else {//收起变展开
                tagsExpanded = true
                containerLayoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                tagMoreView?.text = ""
                tagMoreView?.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.details_2_0icon_play_jt12_up, 0
                )
            }
            tagContainer?.setLayoutParams(containerLayoutParams)
        } else if (vid == R.id.fans_group_layout) {
            if (!AppPreferences.isVip()) {
                LoginActivity.start(requireContext())
                return
            }
            val currentPost = post
            if (currentPost != null) {
                if (currentPost.isHasJoinedFansGroup){
                    FanGroupMemberActivity.start(requireContext(),1,currentPost.creatorId!!.toLong())
                } else{
                    (FanGroupJoinActivity.Companion).start(requireContext(), currentPost.creatorId!!.toLong())
                }
            }
        }
    }

    /**
     * Delegates to the adapter's shared updater so that a comment's dig or bury state changed
     * elsewhere is reflected in this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentZanCaiChangeEvent(event: CommentZanCaiChangeEvent) {
        if (commentAdapter != null) {
            RecommendDetailCommentAdapter.updateZanCaiStatus(commentAdapter!!, event)
        }
    }

    /**
     * Unregistering here pairs with the register call in onLazyInitialize. Without it, the
     * fragment would keep receiving main-thread events after its views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only payStatusType 3 for this post's author is handled. The post is marked privileged and
     * joined, and the join entry is hidden so it does not offer joining again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFansGroupsStatusEvent(event: FansGroupsStatusEvent) {
        if (event.payStatusType == 3 && post?.user?.id == event.userId) {
            post?.isPrivilege = true
            post?.isHasJoinedFansGroup = true
            fansGroupLayout?.visibility = View.GONE
        }
    }

    /**
     * For userChooseType 4, rebuilds the image beans from at most nine addresses with the event's
     * chargeType and payIndex Int.MAX_VALUE. It then marks the post as permission-checked with
     * postViewPermission 100. A later header bind maps that value to chargeType 100.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPicturesClickEvent(event: PicturesClickEvent) {
        if (event.userChooseType == 4) {
            val newAddrImgArr = ArrayList<NineImgBean>()
            val chargeBean = event.bean
            if (chargeBean != null) {
                val addrImgArr = post?.addrImgArr
                if (addrImgArr != null) {
                    for (i in addrImgArr.indices) {
                        if (i < 9) {
                            var bean = NineImgBean()
                            bean.url = addrImgArr[i]
                            bean.chargeType = chargeBean.chargeType
                            bean.payIndex = Int.MAX_VALUE
                            bean.width = imageWidth
                            bean.height = imageHeight
                            newAddrImgArr.add(bean)
                        }
                    }
                    imageAdapter?.setList(newAddrImgArr)
                    imageAdapter?.notifyDataSetChanged()
                    post?.isPrivilege = true
                    post?.isHasCheckPermission = true
                    post?.postViewPermission = 100
                }
            }
        }
    }

    /**
     * Applies a favorite change only when the event's postId matches this post, then redraws the
     * favorite views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostFavoriteChangeEvent(event: PostFavoriteChangeEvent) {
        val currentPost = post
        if (currentPost != null && currentPost.id == event.postId) {
            currentPost.isIsFavorite = event.isFavorite
            updateFavoriteView()
        }
    }

    /**
     * Keeps dig and bury mutually exclusive and adjusts the counts locally. For example, with
     * digCount 10, buryCount 3 and a bury in place, action 1 with result true gives digCount 11,
     * isIsBury false and buryCount 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostZanCaiChangeEvent(event: PostZanCaiChangeEvent) {
        if (post?.id != event.postId) {
            return
        }
        // Action 1 is handled as dig and every other action as bury. A false result only
        // decrements the matching count; it does not touch the other flag.
        if (event.action == 1) {
            post?.isIsDig = event.result
            if (event.result) {
                post?.digCount = post!!.digCount + 1
                if (post!!.isIsBury) {
                    post!!.isIsBury = false
                    post!!.buryCount = post!!.buryCount - 1
                }
            } else {
                post?.digCount = post!!.digCount - 1
            }
        } else {
            post?.isIsBury = event.result
            if (event.result) {
                post?.buryCount = post!!.buryCount + 1
                if (post!!.isIsDig) {
                    post!!.isIsDig = false
                    post!!.digCount = post!!.digCount - 1
                }
            } else {
                post?.buryCount = post!!.buryCount - 1
            }
        }
        updateDigBuryViews()
    }

    /**
     * Sticky delivery means the latest UserFollowChangeEvent posted before registration is handed
     * over when register is called. The fans label is rewritten whenever post is non-null, even
     * when the ids do not match.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserFollowChangeEvent(event: UserFollowChangeEvent) {
        // Picks the first id that is set, in the order follow, cancel follow, black, cancel black.
        // Only the follow and cancel-follow cases change fansCount below.
        val id: Number? = when {
            event.followStatusBean.followId != null -> event.followStatusBean.followId
            event.followStatusBean.cancelFollowId != null -> event.followStatusBean.cancelFollowId
            event.followStatusBean.blackId != null -> event.followStatusBean.blackId
            else -> event.followStatusBean.cancelBlackId
        }
        // The relation and fansCount are updated only when the event's id matches the post author.
        if (id != null && post?.user?.id == id) {
            post?.user?.relation = event.followStatusBean.relation
            if (event.followStatusBean.followId != null) {
                post?.user?.fansCount = post?.user?.fansCount?.plus(1)
            } else if (event.followStatusBean.cancelFollowId != null) {
                post?.user?.fansCount = post?.user?.fansCount?.minus(1)
            }
        }
        // Builds "<formatted fans><fans label> · <postCount><post label>". A null fansCount makes
        // the interpolation print the text "null".
        post?.let {
            fansCountView?.text =
                "${it.user?.fansCount?.let { fansCount -> NumberUtils.formatCount(fansCount) }}${getString(R.string.gkd_fans)} · ${it.user.postCount}${getString(R.string.gkd_post_count)}"

        }
    }

    /**
     * Runs the setup in this order: refresh, EventBus registration, reading the post, click
     * wiring, status-bar margin, reward state, comment adapter, report popup, item listeners,
     * header. updateDigBuryViews and updateFavoriteView run last, after bindHeaderView has
     * assigned the views they write to.
     */
    override fun onLazyInitialize() {
        refresh()
        EventBus.getDefault().register(this)
        // The safe cast yields null when the argument is missing or is not a
        // RecommendBean.ListBean. postViewEvents then does not run.
        post = arguments?.getSerializable("POST_BEAN_KEY") as? RecommendBean.ListBean
        if (post != null) {
            postViewEvents()
            initializePost()
        }
        iv_back.setOnClickListener(this)
        tv_input.setOnClickListener(this)
        ll_comment.setOnClickListener(this)
        ll_reward.setOnClickListener(this)
        ll_share.setOnClickListener(this)
        // Pushes the head bar down by the status bar height so it is not drawn underneath the
        // status bar.
        val headLayoutParams = rl_head.layoutParams as ViewGroup.MarginLayoutParams
        headLayoutParams.topMargin = ScreenKt.getStatusBarHeight()
        rl_head.layoutParams = headLayoutParams
        // Reward is enabled, with normal icon and colour, only when the author is an uploader. A
        // null user counts as not an uploader and gets the greyed-out state.
        if (post?.user?.isUploader == true){
            ll_reward?.isEnabled = true
            iv_reward
                ?.setImageResource(R.drawable.details_icon_tz_dasahng_nor)
            tv_reward
                ?.setTextColor(ResourceUtils.getColor(R.color.color_333333))
        }else{
            ll_reward?.isEnabled = false
            iv_reward
                ?.setImageResource(R.drawable.details_icon_tz_dasahng_hui)
            tv_reward
                ?.setTextColor(ResourceUtils.getColor(R.color.color_d3d3d3))
        }
        commentAdapter = RecommendDetailCommentAdapter()
        mRecyclerView.adapter = commentAdapter
        mRecyclerView.setHasFixedSize(true)
        initReportPopup()
        commentAdapter?.setOnItemChildLongClickListener(object :
            OnItemChildLongClickListener {
            override fun onItemChildLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ): Boolean {
                // Centres the popup above the pressed view. For example, a view at (100, 800) that
                // is 400 wide, with a 120 by 60 popup, gives x = 100 + 200 - 60 = 240 and y = 800
                // - 60 = 740.
                view.getLocationOnScreen(popupLocation)
                if (!reportPopup!!.isShowing) {
                    reportPopup?.showAtLocation(view,
                        0,
                        popupLocation!![0] + view.width / 2 - popupWidth / 2,
                        popupLocation!![1] - popupHeight
                    )
                    // The listener is replaced on every showing so that it reports the comment at
                    // the position just long-pressed. The popup is dismissed before the report
                    // dialog opens.
                    reportTextView?.setOnClickListener{
                        reportPopup?.dismiss()
                        val id =
                            (commentAdapter?.data?.get(position) as CommentList?)?.id.toString()
                        val dialog = ReportDialogFragment.newInstance(id, "2")
                        dialog.show(childFragmentManager, "report_content")
                    }
                }
                // Returns false, so the long press is reported as not consumed.
                return false
            }
        })
        commentAdapter?.setOnItemChildClickListener(object :
            OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (!view.isNoMoreClick()) {
                    return
                }
                val childViewId = view.id
                // Comment requests use first argument 2 where post requests use 1; the last
                // argument is 2 for bury and 1 for dig. The item's current isBury flag chooses
                // between unDig and addBury.
                if (childViewId == R.id.iv_dislike || childViewId == R.id.tv_dislike) {
                    val item = commentAdapter?.getItemOrNull(position) as CommentList?
                    if (item != null && item.isBury) {
                        zanCaiViewModel.unDig(PostZanBean(2, item.id, item.user?.id, 2))
                    } else {
                        zanCaiViewModel.addBury(PostZanBean(2, item?.id, item?.user?.id, 2))
                    }
                } else if (childViewId == R.id.iv_get_shared || childViewId == R.id.tv_get_shared_num) {
                    val item = commentAdapter?.getItemOrNull(position) as CommentList?
                    if (item!= null && item.isDig) {
                        zanCaiViewModel.unDig(PostZanBean(2, item.id, item.user?.id, 1))
                    } else {
                        zanCaiViewModel.addDig(PostZanBean(2, item?.id, item?.user?.id, 1))
                            EventBus.getDefault().post(
                                PraiseCommentEvent(
                                    GatherEventBean(
                                        "postDetail", item?.id.toString(),
                                        4
                                    )
                                )
                            )
                        }
                } else if (childViewId == R.id.iv_comment_icon || childViewId == R.id.tv_evaluate_name) {
                    val currentItem = commentAdapter?.getItem(position) as CommentList?
                    (UserDetailActivity.Companion).start(requireActivity(), 0, currentItem?.user?.id, null)
                } else if (childViewId == R.id.rootView || childViewId == R.id.tv_content_info) {
                    showBottomSheetCommentDialog(position)
                } else if (childViewId == R.id.tv_age) {//删除评论
                    if (!AppPreferences.isVip()) {
                        LoginActivity.start(requireActivity())
                        return
                    }
                    val dialog = TitleDialog()
                    dialog.setTitle(getString(R.string.gkd_delete_comment))
                    dialog.setOnSureClickListener(object : TitleDialog.OnSureClickListener {
                        override fun onSure(dialogFragment: TitleDialog, isSure: Boolean?) {
                            val item = commentAdapter?.getItem(position) as CommentList?
                            deleteUserCommentViewModel.deleteComment(item?.id)
                        }
                    })
                    dialog.showDialog(activity?.supportFragmentManager)
                }
            }
        })

        // The header is inflated without a parent and added as the adapter's header view.
        // bindHeaderView must run before the two update calls below, which write to views it
        // finds.
        val header = layoutInflater.inflate(R.layout.item_recommend_comment_header, null)
        bindHeaderView(header)
        commentAdapter?.addHeaderView(header)
        updateDigBuryViews()
        updateFavoriteView()
    }

    /**
     * Stores the position in expandIndex and opens CommentDetailFragment for the tapped comment on
     * the activity's fragment manager. Nothing is shown when no item exists at that position.
     */
    private fun showBottomSheetCommentDialog(position: Int) {
        expandIndex = position
        val item = commentAdapter?.getItem(position) as CommentList?
        if (item != null) {
            val dialog = CommentDetailFragment.newInstance(
                post!!,
                item.id,
                1, null, item
            )
            dialog.gatherEventBean = (
                GatherEventBean(
                    "postDetail",
                    post?.id.toString(),
                    DataGatherManager.getInstance().mapRecommendType(post)
                )
            )
            dialog.show(requireActivity().supportFragmentManager, "commentDetail")
        }
    }

    /**
     * Requests comment pages of 10 for the current post at the current pageCount.
     * onCommentListLoaded receives the result.
     */
    override fun onLazyLoad() {
        presenter.getCommentList(post?.id, 10, pageCount)
    }

    /**
     * Looks up every header view, then fills them from post when post is non-null. When post is
     * null, only the lookups and click wiring happen.
     */
    @SuppressLint("SetTextI18n")
    private fun bindHeaderView(header: View?) {
        commentLayout = header?.findViewById(R.id.comment_zan_layout)
        digIcon = header?.findViewById(R.id.comment_zan_icon)
        digCountView = header?.findViewById(R.id.comment_zan_text)
        commentLayout?.setOnClickListener(this)
        buryLayout = header?.findViewById(R.id.comment_bury_layout)
        buryIcon = header?.findViewById(R.id.comment_bury_icon)
        buryCountView = header?.findViewById(R.id.comment_bury_text)
        buryLayout?.setOnClickListener(this)
        favoriteLayout = header?.findViewById(R.id.comment_fav_layout)
        favoriteIcon = header?.findViewById(R.id.comment_fav_icon)
        favoriteTextView = header?.findViewById(R.id.comment_fav_text)
        favoriteLayout?.setOnClickListener(this)
        hiddenLayout = header?.findViewById(R.id.post_detail_hidden)
        hiddenLayout?.visibility = View.GONE
        shareLayout = header?.findViewById(R.id.shareLayout)
        shareCountView = header?.findViewById(R.id.comment_share_text)
        shareLayout?.setOnClickListener(this)
        avatarView = header?.findViewById(R.id.uploader)
        avatarView?.setOnClickListener(this)
        genderView = header?.findViewById(R.id.iv_gender)
        vipView = header?.findViewById(R.id.iv_avatar_vip)
        val iconAuth = header?.findViewById<ImageView>(R.id.icon_auth)
        levelView = header?.findViewById(R.id.level_layout)
        nicknameView = header?.findViewById(R.id.tv_nick_name)
        nicknameView?.setOnClickListener(this)
        fansCountView = header?.findViewById(R.id.tv_fans)
        followButton = header?.findViewById(R.id.follow_btn)
        followButton?.setOnClickListener(this)
        val timeView = header?.findViewById<TextView>(R.id.post_time)
        titleView = header?.findViewById(R.id.tvReplyCount)
        titleView?.setOnClickListener(this)
        // Casting the lookup result to the non-null ExpandMaxLineView type throws when the header
        // has no such view. fansGroupLayout below follows the same pattern.
        contentView = header?.findViewById<ExpandMaxLineView>(R.id.item_post_content_content_textview) as ExpandMaxLineView
        tagContainer = header?.findViewById(R.id.tag_container)
        tagMoreView = header?.findViewById(R.id.tv_tag_more)
        tagMoreView?.setOnClickListener(this)
        commentCountView = header?.findViewById(R.id.comment_all_text)
        val recyclerView: RecyclerView? = header?.findViewById(R.id.mRecyclerView)
        fansGroupLayout = header?.findViewById<LinearLayout>(R.id.fans_group_layout) as LinearLayout
        fansGroupLayout?.setOnClickListener(this)
        post?.let { p ->
            if (!TextUtils.isEmpty(p.user.userLevel.toString()) && !TextUtils.isEmpty(p.user.userLevelIcon)) {
                levelView?.visibility = View.VISIBLE
                levelView?.setLvNum(p.user?.userLevel ?: 0)
                p.user?.userLevelIcon?.let { levelView?.loadBackground(it, 13f) }
            }
            // Sex codes 1 and 6 share one icon and codes 2 and 5 share the other. Any other code
            // hides the gender view.
            when (p.user.sex) {
                1 -> {
                    genderView?.visibility = View.VISIBLE
                    genderView?.setImageResource(R.drawable.vip_2_0icon_gender_nu)
                }
                6 -> {
                    genderView?.visibility = View.VISIBLE
                    genderView?.setImageResource(R.drawable.vip_2_0icon_gender_nu)
                }
                2 -> {
                    genderView?.visibility = View.VISIBLE
                    genderView?.setImageResource(R.drawable.vip_2_0icon_gender_nan)
                }
                5 -> {
                    genderView?.visibility = View.VISIBLE
                    genderView?.setImageResource(R.drawable.vip_2_0icon_gender_nan)
                }
                else -> genderView?.visibility = View.GONE
            }
            if (p.user?.isVip!!) {
                ImageUtil.loadVipIcon(vipView)
                vipView?.visibility = View.VISIBLE
            } else {
                vipView?.visibility = View.GONE
            }
            if (p.user?.isUploader!!) {
                ImageUtil.loadCertificationIcon(iconAuth)
                iconAuth?.visibility = View.VISIBLE
            } else {
                iconAuth?.visibility = View.GONE
            }
            ImageUtil.loadAvatar(avatarView, p.user.avatar)
            nicknameView?.text = p.user.nickName
            val fans = p.user?.fansCount?.let { NumberUtils.formatCount(it) }
            fansCountView?.text =
                "$fans${getString(R.string.gkd_fans)} · ${p.user?.postCount}${getString(R.string.gkd_post_count)}"
            // Called after nickname and fans are set so that the follow button reflects
            // post.user.relation at bind time.
            updateFollowButton()
            timeView?.text = DateUtils.getRelativeTime(Date(p.createdAt!!)) + getString(R.string.release)
            // A chargeType of 2 prefixes the title with an icon through setImageText. Other posts
            // get plain mention text. An empty title hides the view.
            val needPay = p.chargeType == 2
            if (TextUtils.isEmpty(post?.title)) {
                titleView?.visibility = View.GONE
            } else {
                titleView?.visibility = View.VISIBLE
                if (needPay) StringUtil.INSTANCE.setImageText(
                    titleView,
                    StringUtil.INSTANCE.createMentionText(post?.title, requireContext()).toString(),
                    R.drawable.homepage_recommend_2_0icon_lab_zhuanxiang, 0
                )
                else titleView?.text = StringUtil.INSTANCE.createMentionText(post?.title, requireContext()).toString()
            }
            // Type 1 posts show content and others show intro. Both pass through
            // createMentionText, and LinkMovementMethod makes the resulting spans clickable.
            if (post?.type == 1) contentView?.setSpannableText(
                StringUtil.INSTANCE.createMentionText(
                    post?.content, requireContext()
                )
            )
            else contentView?.setSpannableText(StringUtil.INSTANCE.createMentionText(post?.intro, requireContext()))
            contentView?.movementMethod = LinkMovementMethod.getInstance()
            commentCountView?.text = p.commentCount.toString()
            // The join entry is shown only when the author is an uploader, the viewer is someone
            // else and has not joined. The author's own view and non-uploaders hide it.
            if (post?.user?.isUploader == true) {
                val user = AppPreferences.getUserBean()
                if (user?.id != post?.user?.id) {
                    fansGroupLayout?.visibility = if (p.isHasJoinedFansGroup) View.GONE else View.VISIBLE
                } else {
                    fansGroupLayout?.visibility = View.GONE
                }
            } else {
                fansGroupLayout?.visibility = View.GONE
            }
            val tagAdapter = VideoTagAdapter()
            val layoutManager = CustomFlexboxLayoutManager(requireContext())
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.flexWrap = FlexWrap.WRAP
            tagContainer?.setLayoutManager(layoutManager)
            tagContainer?.setAdapter(tagAdapter)
            tagAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (!view.isNoMoreClick()) {
                        return
                    }
                    val childViewId = view.id
                    // Taps on any part of a tag open the topic page when the tag's name equals
                    // topicName. Other tags open LabelsActivity with the tag's id and name.
                    if (childViewId == R.id.constraint_tag || childViewId == R.id.mtv_tag_item || childViewId == R.id.iv_tag_icon || childViewId == R.id.mtv_tag_now) {
                        val item = adapter.data.getOrNull(position) as VideoTagBean?
                        if (item?.name == post?.topicName) {
                            post?.topicId?.let { TopicDetailActivityV3.start(requireActivity(), it, "") }
                        }else{
                            LabelsActivity.launch(requireActivity(), item?.id, null, item?.name)
                        }
                    }
                }
            })
            // Makes sure tags is non-null, then drops a leading tag whose id equals topicId before
            // inserting a fresh topic tag at index 0. For example, [A(5), B] with topicId 5
            // becomes [topic(5), B], so re-binding does not duplicate the topic.
            if (post?.tags == null) {
                post?.tags = ArrayList()
            }
            if (post?.tags?.size!! > 0 && post?.tags?.get(0)?.id == post?.topicId) {
                post?.tags?.removeAt(0)
            }
            val topicTag = VideoTagBean()
            topicTag.id = post?.topicId
            topicTag.name = post?.topicName
            post?.tags?.add(0, topicTag)
            tagAdapter.setList(post?.tags)
            // flexLines is filled in only after layout, so the check is posted to run once the
            // container has been laid out. With one line or fewer, the "more" button is hidden and
            // its click removed.
            tagContainer?.post(object : Runnable {
                override fun run() {
                    // 标签只占一行时隐藏"更多"
                    if (layoutManager.flexLines.size <= 1) {
                        tagMoreView?.visibility = View.GONE
                        tagMoreView?.setOnClickListener(null)
                    }
                }
            })
            var imageAllWidth = 0
            val addrImgArr = p.addrImgArr
            if (addrImgArr != null) {
                val imageInfo = p.imageInfo
                // Wide images use fullWidth and tall or square ones use cardWidth, with the height
                // scaled to the image's aspect ratio.
                if (imageInfo != null && imageInfo.width > 0 && imageInfo.height > 0) {
                    if (imageInfo.width > imageInfo.height) {//宽图
                        imageWidth = ImageUrls.fullWidth
                        imageHeight =
                            ImageUrls.scaleHeight(ImageUrls.fullWidth, imageInfo.width, imageInfo.height)
                    } else {//长图
                        imageWidth = ImageUrls.cardWidth
                        imageHeight =
                            ImageUrls.scaleHeight(ImageUrls.cardWidth, imageInfo.width, imageInfo.height)
                    }
                }
                var spanCount: Int
                // Chooses one, two or three columns and the tile width. On a 1080-pixel screen,
                // one image gives 1080 * 9 / 16 = 607. If dpToPx(6f) returns 18, two images give
                // (1080 - 18) / 2 = 531 and three columns give (1080 - 36) / 3 = 348.
                if (addrImgArr.size == 1) {
                    spanCount = 1
                    imageAllWidth = ScreenKt.getScreenWidth() * 9 / 16
                } else if (addrImgArr.size == 2 || addrImgArr.size == 4) {
                    spanCount = 2
                    imageAllWidth =
                        (ScreenKt.getScreenWidth() - ScreenKt.dpToPx(2f * 3)) / 2
                } else {
                    spanCount = 3
                    imageAllWidth =
                        (ScreenKt.getScreenWidth() - ScreenKt.dpToPx(2f * 3) * 2) / 3
                }
                val newAddrImgArr = ArrayList<NineImgBean>()
                // Every branch below assigns chargeType, so the initial 2 is always overwritten.
                // Values 1, 2, 3 and 100 pass through unchanged and anything else becomes -1. The
                // source is postViewPermission once permission was checked and resolvePermission
                // otherwise.
                var chargeType = 2
                if (p.isHasCheckPermission) {
                    when (p.postViewPermission) {
                        1 -> {
                            chargeType = 1
                        }
                        2 -> {
                            chargeType = 2
                        }
                        3 -> {
                            chargeType = 3
                        }
                        100 -> {
                            chargeType = 100
                        }
                        else -> {
                            chargeType = -1
                        }
                    }
                } else {
                    when (PayPermissionUtils.resolvePermission(p, false)) {
                        1 -> {
                            chargeType = 1
                        }
                        2 -> {
                            chargeType = 2
                        }
                        3 -> {
                            chargeType = 3
                        }
                        100 -> {
                            chargeType = 100
                        }
                        else -> {
                            chargeType = -1
                        }
                    }
                }
                for (i in addrImgArr.indices) {
                    if (i < 9) {
                        var bean = NineImgBean()
                        bean.url = addrImgArr[i]
                        bean.chargeType = chargeType
                        // payIndex is imagesPayOrder - 1 with a floor of 1. For example, 4 gives
                        // 3, while 0, 1 or a negative value gives 1.
                        bean.payIndex = if (p.imagesPayOrder <= 1) 1 else p.imagesPayOrder - 1
                        bean.width = imageWidth
                        bean.height = imageHeight
                        newAddrImgArr.add(bean)
                    }
                }

                // The adapter receives the full address count even when more than nine exist,
                // while the bean list it displays is capped at nine.
                imageAdapter = NineImgAdapter(imageAllWidth, addrImgArr.size)
                val gridLayoutManager = GridLayoutManager(requireActivity(), spanCount)
                recyclerView?.layoutManager = gridLayoutManager
                val horizontalSpacing = ScreenKt.dpToPx(6f)
                // Decoration spacing uses 6dp, while the tile width above subtracts multiples of
                // dpToPx(6f). Changing one without the other changes how the grid fits the screen.
                recyclerView?.addItemDecoration(GridSpacingItemDecoration(spanCount, horizontalSpacing, false))
                recyclerView?.adapter = imageAdapter
                imageAdapter?.setList(newAddrImgArr)
                imageAdapter?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        if (!view.isNoMoreClick()) {
                            return
                        }
                        // Playable posts open the viewer directly with a null source. Otherwise
                        // every bean's chargeType is reset to 1, the tapped index gets the
                        // computed chargeType, and the viewer opens with "postDetail".
                        val checkImageChargeType = 1
                        val currentIndex = (adapter as NineImgAdapter).getCurrentIndex(position)
                        if (PayPermissionUtils.canPlay(p)) {
                            var urls: ArrayList<ImageInfo?>? = null
                            val hdUrlList = p.hdUrlList
                            if (hdUrlList != null) {
                                urls = ArrayList()
                                for (i in hdUrlList.indices) {
                                    var imageInfo = ImageInfo(i)
                                    imageInfo.url = hdUrlList[i]
                                    imageInfo.width = p.imageInfo!!.width
                                    imageInfo.height = p.imageInfo!!.height
                                    urls.add(imageInfo)
                                    // Caps the high-definition list at nine entries, matching the
                                    // nine-bean grid. Every entry takes its width and height from
                                    // p.imageInfo.
                                    if (hdUrlList.size >= 9 && urls.size == 9) {
                                        break
                                    }
                                }
                            }
                            PhotoViewActivity.start(
                                requireActivity(),
                                currentIndex,
                                addrImgArr,
                                urls,
                                null,
                                p.gatherEvent
                            )
                            return
                        }
                        //过滤元素,根据不同的收费类型
                        for (i in newAddrImgArr.indices) {
                            newAddrImgArr[i].chargeType = checkImageChargeType
                        }
                        // The guard skips the per-index assignment when the tapped index falls
                        // outside the nine built beans.
                        if (currentIndex < newAddrImgArr.size) {
                            newAddrImgArr[currentIndex].chargeType = chargeType
                        }


                        var urls: ArrayList<ImageInfo?>? = null
                        val hdUrlList = p.hdUrlList
                        if (hdUrlList != null) {
                            urls = ArrayList()
                            for (i in hdUrlList.indices) {
                                var imageInfo = ImageInfo(i)
                                imageInfo.url = hdUrlList[i]
                                imageInfo.width = p.imageInfo!!.width
                                imageInfo.height = p.imageInfo!!.height
                                urls.add(imageInfo)
                                if (hdUrlList.size >= 9 && urls.size == 9) {
                                    break
                                }
                            }
                        }
                        PhotoViewActivity.start(
                            requireActivity(),
                            currentIndex,
                            addrImgArr,
                            urls,
                            "postDetail",
                            p.gatherEvent
                        )
                    }
                })
            }
        }
    }

    /**
     * Hands the page to the base class's load-more handling together with the adapter and the
     * loaded list.
     */
    override fun onCommentListLoaded(bean: CommentListBean) {
        setLoadMore(commentAdapter, bean.list, 7)
    }

    /**
     * Requests the page selected by pageCount after the base refresh has run.
     */
    override fun onRefresh() {
        super.onRefresh()
        presenter.getCommentList(post?.id, 10, pageCount)
    }

    /**
     * A tracking event is posted only for a non-null post. The share count is then raised by one
     * and written to both the header and the bottom bar, for example 99 becomes 100.
     */
    fun onShareResult(bean: ShareBean?, type: Int, shareUrl: String) {
        if (post != null) {
            EventBus.getDefault().post(
                ShareGatherEvent(
                    GatherEventBean(
                        "postDetail",
                        post?.id.toString(), DataGatherManager.getInstance().mapRecommendType(post)
                    )
                )
            )
        }
        post?.shareCount = post?.shareCount!! + 1
        shareCountView?.text = NumberUtils.formatCount(post?.shareCount!!)
        tv_share?.text = NumberUtils.formatCount(post?.shareCount!!)
        // Type 4 is the copy path used by the share dialog: it copies shareUrl to the clipboard
        // and shows a confirmation toast.
        if (type == 4) {
            ClipboardUtils.copyToClipboard(requireContext(), shareUrl)
            ToastUtils.showShort(getString(R.string.gkd_copy_success))
        }
    }

    /**
     * Accessing permissionViewModel for the first time attaches its toast observer before the
     * check is sent. A null post sends nothing.
     */
    internal fun checkPostPermission(post: RecommendBean.ListBean?) {
        post?.let {
            permissionViewModel.checkPostCanView(it)
        }
    }

    /**
     * Forces a re-login only when the host activity is a ToolbarActivity. Any other host is left
     * unchanged.
     */
    private fun closeToolbar() {
        (requireActivity() as? ToolbarActivity<*>)?.forceRelogin()
    }

    private fun initializePost() {}

    /**
     * This layout also supplies the synthetic view references such as iv_back, rl_head and
     * mRecyclerView used in onLazyInitialize.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_details_v2_1
    }

    companion object {
        /**
         * Stores the post as a Serializable under POST_BEAN_KEY, which onLazyInitialize reads
         * back. A null post is stored as null, and the fragment then draws no post data.
         */
        fun newInstance(post: RecommendBean.ListBean?): PictureContentV2Fragment {
            val fragment = PictureContentV2Fragment()
            val args = Bundle().apply {
                putSerializable("POST_BEAN_KEY", post)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
