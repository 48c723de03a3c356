/*
 * Shows one comment in a bottom sheet with its paged replies, and lets the user like, dislike,
 * reply to, report and delete them. initView reads the arguments bundle that Factory.newInstance
 * builds and binds any comment passed in. loadData then asks CommentViewModel for the comment
 * detail and the first reply page, and LiveData observers feed the results into bindComment and
 * the reply adapter. Header taps go through onClick and taps inside reply rows go through the
 * adapter listeners, and both send vote requests to ZanCaiViewModel. Vote count changes arrive as
 * CommentZanCaiChangeEvent posts and are applied locally, while payment events update the post's
 * permission flags that gate commenting.
 */
package com.mivonex.gkd.ui.comment.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.baselibrary.base.BaseActivity
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.android.material.imageview.ShapeableImageView
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.quatanix.basic.utils.ScreenKt.getScreenHeight
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseBottomSheetDialogFragment
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.comment.CommentList
import com.mivonex.gkd.bean.home.PostZanBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dataGather.event.PraiseCommentEvent
import com.mivonex.gkd.dialog.JoinFansDialog
import com.mivonex.gkd.dialog.JoinVipDialog
import com.mivonex.gkd.dialog.SealUpDialog
import com.mivonex.gkd.dialog.TitleDialog
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.event.CommentZanCaiChangeEvent
import com.mivonex.gkd.event.FansGroupsStatusEvent
import com.mivonex.gkd.event.PayStatusEvent
import com.mivonex.gkd.event.VipStatusEvent
import com.mivonex.gkd.home.adapter.RecommendDetailCommentAdapter
import com.mivonex.gkd.postcontent.DeleteUserCommentViewModel
import com.mivonex.gkd.postcontent.ZanCaiViewModel
import com.mivonex.gkd.ui.feedback.activity.FeedBackActivity
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.activity.UserDetailActivity
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog
import com.mivonex.gkd.ui.report.ReportDialogFragment
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.utils.PayPermissionUtils
import com.mivonex.gkd.utils.StringUtil
import com.mivonex.gkd.viewmodel.CommentViewModel
import com.mivonex.gkd.widget.FansLevelView
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 评论详情
 */
class CommentDetailFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Builds the fragment with its arguments bundle. initView reads these same keys back, so a key
     * renamed on only one side would leave the value at its default.
     */
    companion object Factory {
        fun newInstance(
            bean: RecommendBean.ListBean? = null,
            userId: Long,
            targetType: Int,
            topReplyId: Long? = null,
            commentData: CommentList? = null
        ): CommentDetailFragment {
            val fragment = CommentDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", bean)
            bundle.putLong("userId", userId)
            bundle.putInt("targetType", targetType)
            // Optional values are written only when non-null, so initView can use containsKey to
            // tell an absent reply id from a real one instead of reading a default 0.
            topReplyId?.let { bundle.putLong("TOP_REPLY_ID", it) }
            commentData?.let { bundle.putSerializable("COMMENT_DATA_KEY", it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_comment_detail
    }

    /**
     * Created lazily, so its two observers are attached on the first delete request rather than at
     * setup. Both observers act the same way: when the result succeeds and carries an id, the
     * first adapter row with that id is removed and the scan stops. If no row matches, the list is
     * unchanged.
     */
    private val deleteUserCommentViewModel: DeleteUserCommentViewModel by lazy {
        getViewModel2(DeleteUserCommentViewModel::class.java).also { vm ->
            vm.resultLiveData.observe(this) { result ->
                if (result.isSuccess && result.data != null) {
                    ToastUtils.showShort(getString(R.string.gkd_delete_success))
                    val data = rvAdapter.data
                    for (i in data.indices) {
                        // Each row is cast to CommentList, so a row of another type would throw
                        // here.
                        val bean = data[i] as CommentList
                        if (result.data == bean.id) {
                            rvAdapter.remove(bean)
                            break;
                        }
                    }
                }
            }

            // Reply deletions report through a separate LiveData but update the list the same way
            // as comment deletions above.
            vm.deleteReplyLiveData.observe(this) { result ->
                if (result.isSuccess && result.data != null) {
                    ToastUtils.showShort(getString(R.string.gkd_delete_success))
                    val data = rvAdapter.data
                    for (i in data.indices) {
                        val bean = data[i] as CommentList
                        if (result.data == bean.id) {
                            rvAdapter.remove(bean)
                            break;
                        }
                    }
                }
            }
        }
    }
    private val zanCaiViewModel: ZanCaiViewModel by lazy {
        getViewModel2(ZanCaiViewModel::class.java)
    }
    private val commentViewModel: CommentViewModel by lazy {
        getViewModel2(CommentViewModel::class.java)
    }

    /**
     * Reply id from the arguments, null when none was supplied. Only the initial load in loadData
     * forwards it to getRePlyList.
     */
    private var topReplyId: Long? = null
    /**
     * Assigned in initView, so anything that reads it (the observers, the adapter listeners, the
     * vote event handler) must run after that assignment.
     */
    private lateinit var rvAdapter: RecommendDetailCommentAdapter
    /**
     * Read from the arguments with a default of 0. It is the key for both the detail and reply
     * loads and the id handed to the reply dialog.
     */
    private var userId: Long? = null
    private var targetType: Int? = null
    private var recommendBean: RecommendBean.ListBean? = null
    private var comment: CommentList? = null
    /**
     * Label shown inside reportPopup. Both are replaced each time buildReportPopup runs.
     */
    private var reportView: TextView? = null
    private var reportPopup: PopupWindow? = null
    /**
     * Reused buffer for getLocationOnScreen, sized 2 in buildReportPopup, so the popup must be
     * built before the first long press.
     */
    private var popupLocation: IntArray? = null
    /**
     * Measured size of the report label, used to centre the popup horizontally over the pressed
     * view and lift it fully above it.
     */
    private var popupWidth: Int = 0
    private var popupHeight: Int = 0
    /**
     * Host callback that is told how many replies the latest page carried.
     */
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Page context set by the host and also handed to each reply dialog. When it is null, like
     * actions post no PraiseCommentEvent.
     */
    var gatherEventBean:GatherEventBean? = null

    /**
     * Asks the host to force a new login when the host is a ToolbarActivity. With any other host
     * the cast yields null and nothing happens.
     */
    private fun refreshCommentDetail() {
        (requireActivity() as? ToolbarActivity<*>)?.forceRelogin()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers run only
        // while the view exists.
        EventBus.getDefault().register(this)
        initRecyclerView()
        // The !! makes a view missing from fragment_comment_detail fail at once instead of leaving
        // a control without a listener.
        requireView().findViewById<ImageView>(R.id.iv_delete)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_comment_detail_input)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_good)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.icon_good)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_bad)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.icon_bad)!!.setOnClickListener(this)

        // A null or missing value stays null, but a stored object of another type would throw on
        // this cast.
        recommendBean = arguments?.getSerializable("data") as RecommendBean.ListBean?
        userId = arguments?.getLong("userId", 0)
        targetType = arguments?.getInt("targetType", 0)
        topReplyId = arguments?.takeIf { it.containsKey("TOP_REPLY_ID") }?.getLong("TOP_REPLY_ID")

        // A comment passed by the caller is shown right away, with the reply total hidden until
        // the network copy arrives through resultLiveData.
        bindComment(arguments?.getSerializable("COMMENT_DATA_KEY") as? CommentList, false)

        // Must come before initAdapterListeners and the observers below, which all read rvAdapter.
        rvAdapter = RecommendDetailCommentAdapter()
        rvAdapter.setShowDivider(true)
        getRecyclerView()?.adapter = rvAdapter
        setAdapter(rvAdapter)
        getRecyclerView()?.setHasFixedSize(true)
        // Later pages use the same key and page size 10, but unlike loadData they never pass
        // topReplyId.
        rvAdapter.loadMoreModule.setOnLoadMoreListener {
            commentViewModel.getRePlyList(userId, 10, pageIndex)
        }
        initAdapterListeners()
        // A successful detail load rebinds the header with the reply total allowed. A failed load
        // keeps whatever was bound before.
        commentViewModel.resultLiveData.observe(this) {
            if (it.isSuccess) {
                bindComment(it.data)
            }
        }
        commentViewModel.resultRePlyListLiveData.observe(this) { result ->
            if (result.isSuccess) {
                val data = result.data
                setData(rvAdapter, data?.list)
                // Reports the size of this page only, not a running total. A page of 7 replies
                // reports 7 even when earlier pages were loaded.
                data?.let { itemClickListener?.onItemSelected(it.list.size.toLong()) }
            }
        }
        // On each highlight signal, waits 1.1 seconds and then clears the highlight flag on the
        // first row only. It refreshes that row with a partial change so the rest of the row is
        // not rebound.
        commentViewModel.highlightLiveData.observe(this) {
            lifecycleScope.launch {
                delay(1100L)
                // The coroutine belongs to lifecycleScope, so this check skips the update if the
                // scope was cancelled during the delay.
                if (isActive) {
                    val firstComment = rvAdapter.data.getOrNull(0) as CommentList?

                    firstComment?.let {
                        if (it.isHighlight) {
                            it.isHighlight = false
                            rvAdapter.notifyItemChanged(0, "payloads_bg_highlight")
                        }
                    }
                }
            }

        }

    }

    /**
     * Wires long-press reporting and the per-row taps of the reply list. Every branch looks rows
     * up by the adapter position passed to the listener.
     */
    private fun initAdapterListeners() {
        rvAdapter.setOnItemChildLongClickListener { _, view, position ->
            if (reportPopup == null) buildReportPopup()
            view.getLocationOnScreen(popupLocation)

            if (!reportPopup!!.isShowing) {
                // Places the popup centred above the pressed view. With the view at x 100, width
                // 200 and a popup width of 80, x is 100 + 100 - 40 = 160. With the view at y 500
                // and a popup height of 40, y is 460.
                reportPopup?.showAtLocation(
                    view,
                    Gravity.NO_GRAVITY,
                    popupLocation!![0] + view.width / 2 - popupWidth / 2,
                    popupLocation!![1] - popupHeight
                );
                // The click handler is replaced on every show, so the report tap targets the row
                // that last opened the popup. The "2" argument is passed through unchanged.
                reportView?.setOnClickListener {
                    reportPopup?.dismiss()
                    val reportDialogFragment = ReportDialogFragment.newInstance(
                        rvAdapter.data[position].id.toString(),
                        "2"
                    )
                    reportDialogFragment.show(childFragmentManager, "report_content")
                }
            }
            // Reports the long press as not handled.
            return@setOnItemChildLongClickListener false
        }

        rvAdapter.setOnItemChildClickListener { _, view, position ->
            //防抖机制
            if(!view.isNoMoreClick()){
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.rootView, R.id.tv_content -> {
                    // When AppPreferences.isVip() is false, the login screen opens instead of the
                    // reply dialog. The delete branch uses the same gate.
                    if (!AppPreferences.isVip()) {
                        LoginActivity.start(context)
                        return@setOnItemChildClickListener
                    }

                    // The reply dialog opens only for a row whose author has a nickname; otherwise
                    // the tap does nothing. It is keyed by the fragment's userId and targetType,
                    // with the row id as the reply target.
                    rvAdapter.getItem(position)?.user?.nickName?.let { nickName ->
                        showBottomSheetCommentDialog(
                            2,
                            nickName,
                            userId!!,
                            targetType!!,
                            recommendBean?.user?.id,
                            comment?.creatorId,
                            recommendBean,
                            rvAdapter.getItemOrNull(position)?.id.toString()
                        )
                    }
                }

                R.id.tv_delete -> {
                    if (!AppPreferences.isVip()) {
                        LoginActivity.start(context)
                        return@setOnItemChildClickListener
                    }

                    // The row is looked up again when the user confirms, and the deleteReply
                    // result is handled by the observer in deleteUserCommentViewModel.
                    val titleDialog = TitleDialog()
                    titleDialog.setTitle(getString(R.string.gkd_delete_comment))
                    titleDialog.setOnSureClickListener(object : TitleDialog.OnSureClickListener {
                        override fun onSure(dialog: TitleDialog?, isConfirmed: Boolean?) {
                            deleteUserCommentViewModel.deleteReply(rvAdapter.getItem(position)?.id)
                        }
                    })
                    titleDialog.showDialog(fragmentManager)
                }

                // Toggles the like on a reply: a liked row sends unDig, any other row sends
                // addDig. The first argument 3 marks a reply and matches the targetType 3 branch
                // of onCommentZanCaiChangeEvent. The last argument 1 marks a like and 2 a dislike.
                R.id.icon_good, R.id.tv_good -> {
                    val item = rvAdapter.getItemOrNull(position)
                    if (item?.isDig == true) {
                        zanCaiViewModel.unDig(
                            PostZanBean(
                                3,
                                item?.id,
                                item?.user?.id, 1
                            )
                        )
                    } else {
                        zanCaiViewModel.addDig(
                            PostZanBean(
                                3,
                                item?.id,
                                item?.user?.id, 1
                            )
                        )

                        // Analytics are posted only when a like is added, never when one is
                        // removed, and only if the host supplied gatherEventBean.
                        gatherEventBean?.let {
                            val gatherEventBean = GatherEventBean(
                                it.pageId,
                                item?.id.toString(),
                                4
                            )
                            EventBus.getDefault().post(PraiseCommentEvent(gatherEventBean))
                        }

                    }
                }

                // Dislike toggle for a reply: a disliked row sends unDig with kind 2, any other
                // row sends addBury. Counts are not changed here; they change when a
                // CommentZanCaiChangeEvent arrives.
                R.id.icon_bad, R.id.tv_bad -> {
                    val item = rvAdapter.getItemOrNull(position)
                    if (item?.isBury == true) {
                        zanCaiViewModel.unDig(
                            PostZanBean(
                                3,
                                item?.id,
                                item?.user?.id,
                                2
                            )
                        )
                    } else {
                        zanCaiViewModel.addBury(
                            PostZanBean(
                                3,
                                item?.id,
                                item?.user?.id,
                                2
                            )
                        )
                    }
                }

                // Opens the reply author's profile. No login gate applies to this branch.
                R.id.iv_head, R.id.tv_name -> {

                    (UserDetailActivity.Companion).start(
                        context,
                        0,
                        rvAdapter.getItem(position)?.user?.id, null
                    )
                }
            }
        }


    }

    /**
     * The listener is kept until replaced and receives page sizes from the reply observer.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * Loads the comment header and the reply page at the current pageIndex, forwarding topReplyId.
     * It runs again after a reply is posted, with pageIndex reset to 1 first.
     */
    override fun loadData() {
        commentViewModel.getCommentDetail(userId)
        commentViewModel.getRePlyList(userId, 10, pageIndex, topReplyId)
    }

    interface OnItemClickListener {
        fun onItemSelected(data: Long)
    }

    /**
     * Fills the header for one comment and stores it in comment, which onClick and the vote
     * handler read later. A null item returns early and leaves the previous content in place. The
     * author views are set only when user is present, and showReplyTotal false hides the reply
     * count whatever its value.
     */
    private fun bindComment(item: CommentList?, showReplyTotal: Boolean = true) {
        item ?: return
        comment = item
        item.user?.let { user ->
            requireView().findViewById<RelativeLayout>(R.id.ll_comment)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_content)!!.visibility = View.VISIBLE
            ImageUtil.loadAvatar(requireView().findViewById(R.id.iv_head), user.avatar)
            requireView().findViewById<ShapeableImageView>(R.id.iv_head)!!.setOnClickListener {
                (UserDetailActivity.Companion).start(
                    context,
                    0,
                    user.id, null
                )
            }
            requireView().findViewById<TextView>(R.id.tv_name)!!.setOnClickListener {
                (UserDetailActivity.Companion).start(
                    context,
                    0,
                    user.id, null
                )
            }
            requireView().findViewById<TextView>(R.id.tv_name)!!.text = user.nickName
            ImageUtil.loadAvatar(requireView().findViewById(R.id.iv_head), user.avatar)
            if (user.isVip) {
                requireView().findViewById<ImageView>(R.id.iv_vip)!!.visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_vip)!!.visibility = View.INVISIBLE
            }
        }

        // The fans badge shows only when a level config exists and its name is non-empty;
        // otherwise it is hidden.
        item.fansGroupLevelConfigVO?.let {
            if (!TextUtils.isEmpty(it.name)) {
                requireView().findViewById<FansLevelView>(R.id.fans_level_view)
                    ?.visibility = View.VISIBLE

                requireView().findViewById<FansLevelView>(R.id.fans_level_view)?.setFansLevel(
                    it.level,
                    (it.name)
                )
            } else {
                requireView().findViewById<FansLevelView>(R.id.fans_level_view)
                    ?.visibility = View.GONE
            }
        } ?: run {
            requireView().findViewById<FansLevelView>(R.id.fans_level_view)
                ?.visibility = View.GONE
        }

        // Reads the comment stored above, so it must follow the assignment to comment.
        refreshDigBuryStatus()
        // Date(long) treats createdAt as epoch milliseconds.
        requireView().findViewById<TextView>(R.id.tv_time)!!.text =
            DateUtils.getRelativeTime(Date(item.createdAt)).toString()
        requireView().findViewById<TextView>(R.id.tv_reply_total)!!.let {
            // With replyCount 12 and showReplyTotal true, the formatted count is shown. With a
            // count of 0, or on the first bind from arguments, the view is hidden.
            if (showReplyTotal && item.replyCount > 0) {
                it.visibility = View.VISIBLE
                it.text = getString(
                    R.string.gkd_reply_num,
                    NumberUtils.formatCount(item.replyCount)
                )
            } else {
                it.visibility = View.GONE
            }
        }
        requireView().findViewById<TextView>(R.id.tv_content)!!.let {
            if (TextUtils.isEmpty(item.content)) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                // Mentions become spans, and LinkMovementMethod is needed for clickable spans in a
                // TextView to respond to taps.
                it.text = StringUtil.INSTANCE.createMentionText(item.content, context)
                it.movementMethod = LinkMovementMethod.getInstance()
                // A long press on the header text reuses the report popup. reportPopup is non-null
                // by then, because buildReportPopup runs at the end of this bind.
                it.setOnLongClickListener(fun(view: View): Boolean {
                    view.getLocationOnScreen(popupLocation)

                    if (!reportPopup!!.isShowing) {
                        reportPopup?.showAtLocation(
                            view,
                            Gravity.NO_GRAVITY,
                            popupLocation!![0] + view.width / 2 - popupWidth / 2,
                            popupLocation!![1] - popupHeight
                        );
                        reportView?.setOnClickListener {
                            reportPopup?.dismiss()
                            val reportDialogFragment = ReportDialogFragment.newInstance(
                                item.id.toString(),
                                "2"
                            )
                            reportDialogFragment.show(childFragmentManager, "report_content")
                        }
                    }
                    // Returning false leaves the long click unconsumed, so the view's default
                    // long-click handling can still run.
                    return false;
                })
            }
        }
        // Rebuilt on every bind, replacing the previous popup and label. The long-press handlers
        // read the fields at press time, so they always use the newest popup.
        buildReportPopup()

    }

    /**
     * Opens the reply composer and wires its outcome: a failure shows the account-suspension
     * dialog, and a success reloads from page 1.
     */
    private fun showBottomSheetCommentDialog(
        type: Int,
        nickName: String,
        userId: Long,
        targetType: Int,
        postUserId: Long? = null,
        creatorId: Long? = null,
        bean: RecommendBean.ListBean?,
        replyId: String? = null
    ) {
        val dialog = BottomSheetCommentDialog.newInstance(
            type,
            nickName,
            userId,
            targetType,
            postUserId,
            creatorId,
            bean,
            replyId
        )
        dialog.setResultListener(object : BottomSheetCommentDialog.ResultListener {
            override fun onFailure(dialog: BottomSheetCommentDialog, apiException: ApiException) {
                // 账号被封禁时只弹出一个提示框
                if (!BaseActivity.isShowDialog) {
                    val sealUpDialog = SealUpDialog()
                    sealUpDialog.setCanAppeal(true)
                    sealUpDialog.setErrorCode(apiException.status)
                    sealUpDialog.setMessage(apiException.message)
                    sealUpDialog.setListener(object : SealUpDialog.SealUpListener {
                        override fun onConfirm(dialog: SealUpDialog?, isConfirmed: Boolean?) {
                            BaseActivity.isShowDialog = false
                            dialog!!.dismiss()
                            // Confirming opens the feedback screen with "Appeal". The cast
                            // requires the fragment's context to be an AppCompatActivity.
                            FeedBackActivity.start(context as AppCompatActivity, "Appeal", 0L, 0)
                        }

                        override fun onClose(dialog: SealUpDialog?) {
                            BaseActivity.isShowDialog = false
                            dialog!!.dismiss()
                            // Closing calls refreshCommentDetail, which asks the host to force a
                            // new login.
                            refreshCommentDetail()
                        }
                    })
                    sealUpDialog.showDialog(childFragmentManager)
                    BaseActivity.isShowDialog = true
                }
            }

            override fun onSuccess() {
                // Resets paging before loadData so the fresh list starts at page 1.
                pageIndex = 1
                loadData()
            }
        })
        dialog?.setGatherEvent(gatherEventBean)
        dialog?.show(childFragmentManager, "comment")
    }

    /**
     * Syncs the header vote row with comment. Counts above zero are shown formatted and zero
     * counts are hidden, and an active vote selects the red colour and the selected icon. Does
     * nothing before a comment has been bound.
     */
    private fun refreshDigBuryStatus() {
        comment?.let {
            if (it.digCount > 0) {
                requireView().findViewById<TextView>(R.id.tv_good)!!.text = NumberUtils.formatCount(it.digCount)
                requireView().findViewById<TextView>(R.id.tv_good)!!.visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_good)!!.visibility = View.GONE
            }

            if(it.buryCount > 0) {
                requireView().findViewById<TextView>(R.id.tv_bad)!!.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_bad)!!.text = NumberUtils.formatCount(it.buryCount)
            }else{
                requireView().findViewById<TextView>(R.id.tv_bad)!!.visibility = View.GONE
            }

            if (it.isDig) {
                requireView().findViewById<TextView>(R.id.tv_good)!!
                    .setTextColor(ResourceUtils.getColor(R.color.color_FF453A))
                requireView().findViewById<ImageView>(R.id.icon_good)!!
                    .setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_zan_sel)
            } else {
                requireView().findViewById<TextView>(R.id.tv_good)!!
                    .setTextColor(ResourceUtils.getColor(R.color.color_999999))
                requireView().findViewById<ImageView>(R.id.icon_good)!!
                    .setImageResource(R.drawable.homepage_follow_1_2_5icon_pinglun_zan_nor15)
            }
            if (it.isBury) {
                requireView().findViewById<TextView>(R.id.tv_bad)!!
                    .setTextColor(ResourceUtils.getColor(R.color.color_FF453A))
                requireView().findViewById<ImageView>(R.id.icon_bad)!!
                    .setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_cai_sel)

            } else {
                requireView().findViewById<TextView>(R.id.tv_bad)!!
                    .setTextColor(ResourceUtils.getColor(R.color.color_999999))
                requireView().findViewById<ImageView>(R.id.icon_bad)!!
                    .setImageResource(R.drawable.homepage_follow_1_2_5icon_pinglun_cai_nor15)

            }
        }
    }

    /**
     * Builds and measures the report label and its popup. popupLocation is also allocated here,
     * and the long-press handlers depend on it.
     */
    private fun buildReportPopup() {
        val userView = TextView(context)
        reportView = userView
        userView.setBackgroundResource(R.drawable.details_icon_tzxq_jubao)

        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        userView.setLayoutParams(layoutParams)
        userView.gravity = Gravity.CENTER
        // Only bottom padding, 20 pixels, which keeps the text off the lower edge of the
        // background.
        userView.setPadding(0, 0, 0, 20)
        userView.text =
            getString(R.string.gkd_report)
        userView.textSize = 13f
        userView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))

        // 创建PopupWindow并设置内容视图
        reportPopup = PopupWindow(
            userView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupLocation = IntArray(2)

        // 获取userView的视图大小
        userView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        reportPopup?.isFocusable = true
        popupWidth = userView.measuredWidth
        popupHeight = userView.measuredHeight
    }

    /**
     * Handles the header controls. A null view skips the throttle and then matches no branch.
     */
    override fun onClick(v: View?) {
        if(v!=null&&!v.isNoMoreClick()){
            return
        }
        when (v?.id) {
            R.id.iv_delete -> {
                dismiss()
            }

            // Header like toggle. It follows the same flow as the reply rows but passes 2 as the
            // first PostZanBean argument, matching the targetType 2 branch of
            // onCommentZanCaiChangeEvent. Nothing happens before a comment is bound.
            R.id.icon_good, R.id.tv_good -> {
                comment?.let {
                    if (it.isDig) {
                        zanCaiViewModel.unDig(
                            PostZanBean(
                                2,
                                it.id,
                                it.user?.id,
                                1
                            )
                        )
                    } else {
                        zanCaiViewModel.addDig(
                            PostZanBean(
                                2,
                                it.id,
                                it.user?.id,
                                1
                            )
                        )
                        gatherEventBean?.let {
                            val gatherEventBean = GatherEventBean(
                                it.pageId,
                                comment?.id.toString(),
                                4
                            )
                            EventBus.getDefault().post(PraiseCommentEvent(gatherEventBean))
                        }
                    }
                }
            }

            // Header dislike toggle, mirroring the reply version but with 2 as the first argument.
            R.id.icon_bad, R.id.tv_bad -> {
                comment?.let {
                    if (it.isBury) {
                        zanCaiViewModel.unDig(
                            PostZanBean(
                                2,
                                it.id,
                                it.user?.id,
                                2
                            )
                        )
                    } else {
                        zanCaiViewModel.addBury(
                            PostZanBean(
                                2,
                                it.id,
                                it.user?.id,
                                2
                            )
                        )
                    }

                }

            }

            // Opening the composer needs isVip() and then PayPermissionUtils.canPlay on the post.
            // If canPlay fails, a VIP upgrade is offered when chargeType is 1, and the paid fans
            // group otherwise. The composer opens with an empty nickname, no reply id and 1 as its
            // targetType argument.
            R.id.tv_comment_detail_input -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                if (PayPermissionUtils.canPlay(recommendBean)) {
                    showBottomSheetCommentDialog(
                        2,
                        "",
                        userId!!,
                        1,
                        recommendBean?.user?.id,
                        comment?.creatorId,
                        recommendBean
                    )
                } else {
                    // Any chargeType other than 1, including a null post, falls to the fans
                    // branch, which does nothing when recommendBean is null.
                    if (recommendBean?.chargeType == 1) {
                        val joinVipDialog = JoinVipDialog()
                        joinVipDialog.setTitle(
                            getString(R.string.gkd_grade_vip_tips)
                        )
                        joinVipDialog.setLeftText(
                            getString(R.string.gkd_upgrade_tips)
                        )

                        // Confirming only opens TaskCenterV2Activity; no other action is wired to
                        // this dialog.
                        joinVipDialog.setListener(object : JoinVipDialog.JoinVipListener {
                            override fun onConfirm(dialog: JoinVipDialog) {
                                (TaskCenterV2Activity.Companion).start(requireActivity())
                            }
                        })

                        joinVipDialog.showDialog(childFragmentManager)
                    } else {
                        //加入付费粉丝团
                        recommendBean?.let {
                            // Both the title and the left text are formatted with the post's
                            // feeAmount.
                            val joinFansDialog = JoinFansDialog()
                            joinFansDialog.setRecommend(it)
                            joinFansDialog.setPayMode(true)
                            joinFansDialog.setTitle(
                                getString(
                                    R.string.gkd_pay_goto_fans_comment,
                                    it.feeAmount
                                )
                            )
                            joinFansDialog.setLeftText(
                                getString(R.string.gkd_pay_num, it.feeAmount)
                            )
                            joinFansDialog.setListener(object :
                                JoinFansDialog.JoinFansListener {
                                override fun onConfirm(dialog: JoinFansDialog?) {
                                    // Confirming opens the diamonds payment dialog, passing this
                                    // post, its id and its fee.
                                    val diamondsPayDialog = (DiamondsPayDialog.Companion).newInstance(
                                        0, it, it.id.toString(), it.feeAmount.toString(), true
                                    )
                                    diamondsPayDialog.show(
                                        childFragmentManager,
                                        "DiamondsPayDialog"
                                    )
                                }

                            })
                            joinFansDialog.showDialog(childFragmentManager)
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters before the superclass tears down the view, which ends event delivery to this
     * instance.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Only type 3 events that carry a bean for the current post change anything. Bean type 2
     * grants privilege, marks the permission checked and sets view permission to 100. Bean type 3
     * grants privilege and resets view permission to -1. Both change the same object that the next
     * input tap passes to canPlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayStatusEvent(payStatusEvent: PayStatusEvent) {
        if (payStatusEvent.type != null && payStatusEvent.type == 3) {
            val bean = payStatusEvent.bean
            bean ?: return
            when (bean.type) {
                2 -> {
                    if (recommendBean != null && recommendBean?.id == bean.id) {
                        recommendBean?.setPrivilege(true)
                        recommendBean?.setHasCheckPermission(true)
                        recommendBean?.setPostViewPermission(100)
                    }

                }

                3 -> {
                    if (recommendBean != null && recommendBean?.id == bean.id) {
                        recommendBean?.setPrivilege(true)
                        //恢复为默认数据
                        recommendBean?.setPostViewPermission(-1)
                    }
                }
            }
        }
    }

    /**
     * A type 3 event with payType 2 clears the checked flag and resets view permission to -1 on
     * the current post, whichever post the event concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipStatusEvent(vipStatusEvent: VipStatusEvent) {
        if (vipStatusEvent.type != null && vipStatusEvent.type == 3) {
            if (vipStatusEvent.payType != null && vipStatusEvent.payType == 2) {
                recommendBean?.setHasCheckPermission(false)
                recommendBean?.setPostViewPermission(-1)
            }
        }
    }

    /**
     * A type 3 event for the post's author marks the user as joined to the fans group, with
     * privilege. If the post has no author id, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFansGroupsStatusEvent(event: FansGroupsStatusEvent) {
        if (event.payStatusType != null && event.payStatusType == 3) {
            if (recommendBean?.user?.id != null && recommendBean?.user?.id == event.userId) {
                recommendBean?.setPrivilege(true)
                recommendBean?.setHasJoinedFansGroup(true)
            }
        }
    }

    /**
     * Applies a vote change locally. targetType 3 searches the reply rows, targetType 2 applies
     * only to the bound header comment, and other values are ignored. Action 1 is a like and
     * anything else a dislike, and a new vote of one kind cancels an active vote of the other.
     * Example: with digCount 5, buryCount 2 and isBury set, an added like gives isDig true,
     * digCount 6, isBury false and buryCount 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentZanCaiChangeEvent(commentZanCaiChangeEvent: CommentZanCaiChangeEvent) {
        if (commentZanCaiChangeEvent.targetType == 3) {
            for (i in rvAdapter.data.indices) {
                val bean = rvAdapter.data[i]
                if (commentZanCaiChangeEvent.commentId != null && commentZanCaiChangeEvent.commentId == bean.id) {
                    if (commentZanCaiChangeEvent.action == 1) {
                        bean.isDig = commentZanCaiChangeEvent.result
                        if (commentZanCaiChangeEvent.result) {
                            bean.digCount = bean.digCount + 1
                            if (bean.isBury) {
                                bean.isBury = false
                                bean.buryCount = bean.buryCount - 1
                            }
                        } else {
                            bean.digCount = bean.digCount - 1
                        }
                    } else {
                        bean.isBury = commentZanCaiChangeEvent.result
                        if (commentZanCaiChangeEvent.result) {
                            bean.buryCount = bean.buryCount + 1
                            if (bean.isDig) {
                                bean.isDig = false
                                bean.digCount = bean.digCount - 1
                            }
                        } else {
                            bean.buryCount = bean.buryCount - 1
                        }
                    }
                    // Updates only the first matching row, with a payload so the adapter can
                    // rebind just the vote views.
                    rvAdapter.notifyItemChanged(i, "payloads_dig_status")
                    break
                }
            }
        } else if (commentZanCaiChangeEvent.targetType == 2 && comment != null
            && commentZanCaiChangeEvent.commentId == comment?.id
        ) {
            if (commentZanCaiChangeEvent.action == 1) {
                comment?.isDig = commentZanCaiChangeEvent.result
                if (commentZanCaiChangeEvent.result) {
                    comment?.digCount = comment?.digCount!! + 1
                    if (comment?.isBury == true) {
                        comment?.isBury = false
                        comment?.buryCount = comment?.buryCount!! - 1
                    }
                } else {
                    comment?.digCount = comment?.digCount!! - 1
                }
            } else {
                comment?.isBury = commentZanCaiChangeEvent.result
                if (commentZanCaiChangeEvent.result) {
                    comment?.buryCount = comment?.buryCount!! + 1
                    if (comment?.isDig == true) {
                        comment?.isDig = false
                        comment?.digCount = comment?.digCount!! - 1
                    }
                } else {
                    comment?.buryCount = comment?.buryCount!! - 1
                }
            }
            // Header counts live in the views rather than the adapter, so they are redrawn from
            // comment here.
            refreshDigBuryStatus()
        }
    }
    /**
     * Sets the sheet's peek height before calling super: the screen height less 62dp as converted
     * by dpToPx. For example, on a 2400-pixel screen where dpToPx gives 186, the sheet peeks at
     * 2214 pixels.
     */
    override fun onStart() {
        setPeekHeight(getScreenHeight() - dpToPx(62f))
        super.onStart()
    }



}
