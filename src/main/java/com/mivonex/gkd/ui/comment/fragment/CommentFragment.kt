package com.mivonex.gkd.ui.comment.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BaseActivity
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseBottomSheetDialogFragment
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.ShareEntity
import com.mivonex.gkd.bean.comment.CommentList
import com.mivonex.gkd.bean.home.PostCollectionBean
import com.mivonex.gkd.bean.home.PostShareBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.home.ShareBean
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dataGather.event.ShareGatherEvent
import com.mivonex.gkd.dialog.CopyDialog
import com.mivonex.gkd.dialog.JoinFansDialog
import com.mivonex.gkd.dialog.JoinVipDialog
import com.mivonex.gkd.dialog.SealUpDialog
import com.mivonex.gkd.event.CommentZanCaiChangeEvent
import com.mivonex.gkd.event.FansGroupsStatusEvent
import com.mivonex.gkd.event.PayStatusEvent
import com.mivonex.gkd.event.PostShareChangeEvent
import com.mivonex.gkd.event.VipStatusEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.home.adapter.RecommendDetailCommentAdapter
import com.mivonex.gkd.host.HostManager
import com.mivonex.gkd.postcontent.DeleteUserCommentViewModel
import com.mivonex.gkd.postcontent.FavoriteViewModel
import com.mivonex.gkd.postcontent.ZanCaiViewModel
import com.mivonex.gkd.ui.feedback.activity.FeedBackActivity
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.dialog.ShareDialogFragment
import com.mivonex.gkd.ui.report.ReportDialogFragment
import com.mivonex.gkd.ui.reward.RewardDialog
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ClipboardUtils
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.utils.PayPermissionUtils
import com.mivonex.gkd.viewmodel.CommentViewModel
import com.mivonex.gkd.viewmodel.ShareViewModel
import kotlinx.android.synthetic.main.bottom_comment_dialog.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bottom sheet listing the comments of one post. It keeps the title and the bottom counter in step
 * with the comment total and reports every change of that total to the listener.
 */
class CommentFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Tracking payload passed on to the share, report, comment and praise events. When it is null,
     * none of those events are posted.
     */
    var gatherEvent: GatherEventBean? = null

    private var onItemClickListener: OnCommentCountChangeListener? = null
    private var targetId: Long = 0
    private var postCreatorId: Long = 0
    internal var recommendBean: RecommendBean.ListBean? = null
    private var reportView: TextView? = null
    private var reportPopup: PopupWindow? = null
    private var popupLocation: IntArray? = null
    private var popupWidth: Int = 0
    private var popupHeight: Int = 0
    /**
     * Assigned in initView. Observers and click handlers that read it must only run after the view
     * is built.
     */
    internal lateinit var rvAdapter: RecommendDetailCommentAdapter
    /**
     * Server total from the last loaded page. Successful deletes lower it by one between reloads.
     */
    private var commentCount: Long = 0

    internal val zanCaiViewModel by lazy {
        ViewModelProvider(this).get(ZanCaiViewModel::class.java)
    }

    /**
     * initView reads these arguments back. A null postCreatorId is stored as null, and
     * Bundle.getLong returns 0 for it.
     */
    companion object Factory {
        fun newInstance(bean: RecommendBean.ListBean, targetId: Long, postCreatorId: Long?) =
            CommentFragment().apply {
                arguments = bundleOf(
                    "bean" to bean,
                    "targetId" to targetId,
                    "postCreatorId" to postCreatorId
                )
            }
    }

    /**
     * The observer attaches on first use, which is the first loadData call. A failed result is
     * ignored, so the list and counters keep their previous values.
     */
    private val commentViewModel by lazy {
        ViewModelProvider(this).get(CommentViewModel::class.java).apply {
            resultCommentListLiveData2.observe(this@CommentFragment, Observer {
                if (it.isSuccess) {
                    it.data?.let { bean ->
                        commentCount = bean.getTotal()
                        tv_title.text =
                            getString(R.string.gkd_comment_num, NumberUtils.formatCount(commentCount))
                        // A total of zero shows the plain comment label instead of "0".
                        if (commentCount > 0) {
                            tv_comment.text = NumberUtils.formatCount(commentCount)
                        } else {
                            tv_comment.text = getString(R.string.gkd_comment)
                        }
                        onItemClickListener?.onCommentCountChanged(commentCount)
                        this@CommentFragment.setListData(rvAdapter, bean.list, 7)
                    }
                }
            })
        }
    }

    /**
     * The copy dialog shows the host's plaza base URL followed by the shareUrl from the response.
     * Any failure only shows a toast.
     */
    private val shareViewModel: ShareViewModel by lazy {
        ViewModelProvider(this).get(ShareViewModel::class.java).apply {
            resultLiveData.observe(this@CommentFragment, Observer {
                when {
                    it.isSuccess -> {
                        val shareLink = HostManager.get().getPlazaDefaultUrl("", 1) +
                                it?.data?.shareUrl
                        CopyDialog().run {
                            setShowTips(shareLink)
                            showDialog(this@CommentFragment.childFragmentManager)
                        }
                    }
                    else -> ToastUtils.showShort(getString(R.string.share_no_intent))
                }
            })
        }
    }

    private val favoriteViewModel: FavoriteViewModel by lazy {
        ViewModelProvider(this).get(FavoriteViewModel::class.java)
    }

    /**
     * After a delete, the first loaded row whose id matches the returned id is removed. Both
     * counters drop by one and the listener is told. If no loaded row matches, nothing changes.
     */
    internal val deleteUserCommentViewModel: DeleteUserCommentViewModel by lazy {
        ViewModelProvider(this).get(DeleteUserCommentViewModel::class.java).apply {
            resultLiveData.observe(this@CommentFragment, Observer {
                when {
                    it.isSuccess && it.data != null -> {
                        ToastUtils.showShort(getString(R.string.gkd_delete_success))
                        // Every row is cast to CommentList, so the adapter must hold only that
                        // type.
                        for (index in 0 until rvAdapter.data.size) {
                            val bean = rvAdapter.data[index] as CommentList

                            if (it?.data == bean?.id) {
                                // Returning right after remove keeps the index loop from reading
                                // past the shortened list.
                                rvAdapter.remove(bean)
                                this@CommentFragment.commentCount -= 1
                                tv_title.text = getString(R.string.gkd_comment_num, NumberUtils.formatCount(this@CommentFragment.commentCount))
                                if (this@CommentFragment.commentCount > 0) {
                                    tv_comment.text = NumberUtils.formatCount(this@CommentFragment.commentCount)
                                } else {
                                    tv_comment.text = getString(R.string.gkd_comment)
                                }
                                onItemClickListener?.onCommentCountChanged(this@CommentFragment.commentCount)
                                return@Observer
                            }
                        }
                    }
                }
            })
        }
    }

    override fun getLayoutId() = R.layout.bottom_comment_dialog

    override fun initView() {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this)
        initRecyclerView()
        iv_delete.setOnClickListener(this)
        ll_comment_bottom.setOnClickListener(this)
        ll_share.setOnClickListener(this)
        ll_reward.setOnClickListener(this)

        recommendBean = arguments?.getSerializable("bean") as RecommendBean.ListBean
        targetId = arguments?.getLong("targetId")!!
        postCreatorId = arguments?.getLong("postCreatorId")!!

        // Reward is enabled for feed-type dynamic posts, or for non-dynamic posts whose author is
        // an uploader. In both cases the post must not be the current user's own. With no stored
        // user the id check passes.
        if (recommendBean?.isDynamic() == true) {
            if (recommendBean?.isFeed() == true && AppPreferences.getUserBean()?.id != recommendBean?.user?.id) {
                ll_reward?.isEnabled = true
                iv_reward?.setImageResource(R.drawable.details_icon_tz_dasahng_nor)
                tv_reward?.setTextColor(ResourceUtils.getColor(R.color.color_525252))
            } else {
                ll_reward?.isEnabled = false
                iv_reward?.setImageResource(R.drawable.details_icon_tz_dasahng_hui)
                tv_reward?.setTextColor(ResourceUtils.getColor(R.color.color_d3d3d3))
            }
        } else {
            if (true == recommendBean?.user?.isUploader && AppPreferences.getUserBean()?.id != recommendBean?.user?.id) {
                ll_reward?.isEnabled = true
                iv_reward?.setImageResource(R.drawable.details_icon_tz_dasahng_nor)
                tv_reward?.setTextColor(ResourceUtils.getColor(R.color.color_525252))
            } else {
                ll_reward?.isEnabled = false
                iv_reward?.setImageResource(R.drawable.details_icon_tz_dasahng_hui)
                tv_reward?.setTextColor(ResourceUtils.getColor(R.color.color_d3d3d3))
            }
        }

        // The adapter must exist before setupAdapterListeners attaches handlers to it.
        rvAdapter = RecommendDetailCommentAdapter()
        getRecyclerView()?.adapter = rvAdapter
        setupAdapterListeners()
        initReportPopup()
    }

    fun setOnItemClickListener(onItemClickListener: OnCommentCountChangeListener) {
        this.onItemClickListener = onItemClickListener
    }

    internal fun commentRecyclerView(): RecyclerView? = getRecyclerView()

    override fun loadData() {
        // Loads pages of 10 using the pageIndex kept by the base class.
        commentViewModel.getCommentList2(targetId, 10, pageIndex)
    }

    /**
     * 分享成功后进行埋点
     */
    fun handleShareResult(bean: ShareBean?, shareType: Int, shareUrl: String) {
        //分享埋点
        gatherEvent?.apply {
            EventBus.getDefault().post(ShareGatherEvent(this))
        }
        //分享数量
        recommendBean?.apply {
            var shareCount = this.shareCount
            this.shareCount = ++shareCount
        }

        // Only type 4 does anything here: the URL is copied to the clipboard. The "copy" action
        // passes 4.
        when (shareType) {
            4 -> {
                ClipboardUtils.copyToClipboard(requireContext(), shareUrl)
                ToastUtils.showShort(getString(R.string.gkd_copy_success))
            }
        }
    }

    override fun onClick(v: View?) {
        // The click is handled only when isNoMoreClick returns true for the view. A null view
        // matches no branch.
        if (v == null || v.isNoMoreClick()) {
            when (v?.id) {
                R.id.iv_delete -> {
                    dismiss()
                }
                R.id.ll_comment_bottom -> {
                    showCommentDialog()
                }
                R.id.ll_share -> {
                    // Sharing, reward, commenting, favoriting and reporting all send users to
                    // login when AppPreferences.isVip() is false.
                    if (!AppPreferences.isVip()) {
                        LoginActivity.start(requireContext())
                        return
                    }

                    // recommendBean is set in initView, so it is non-null by the time a click
                    // arrives.
                    val shareEntity = ShareEntity(
                        "POST",
                        recommendBean!!.id,
                        recommendBean!!.isIsFavorite
                    )

                    ShareDialogFragment.newInstance(shareEntity).apply {
                        show(this@CommentFragment.childFragmentManager, "share")
                        setOnItemClickListener(object : ShareDialogFragment.ShareActionListener {
                            override fun onAction(index: String, shareUrl: String) {
                                when (index) {
                                    "copy" -> {
                                        // Copy updates the local count and the clipboard, records
                                        // the share on the server, then broadcasts the change.
                                        handleShareResult(null, 4, shareUrl)
                                        val add = PostShareBean(shareEntity.id, 6, this@CommentFragment.getString(R.string.gkd_copy_link))
                                        shareViewModel.addShareInsert(add)
                                        EventBus.getDefault().post(PostShareChangeEvent(shareEntity.id, "copy", shareUrl))
                                    }
                                    "save" -> {
                                        val add = PostShareBean(shareEntity.id, 6, this@CommentFragment.getString(R.string.gkd_copy_link))
                                        shareViewModel.addShareInsert(add)
                                        EventBus.getDefault().post(PostShareChangeEvent(shareEntity.id, "save"))
                                    }
                                    "report" -> {
                                        if (!AppPreferences.isVip()) {
                                            LoginActivity.start(this@CommentFragment.requireContext())
                                            return
                                        }
                                        //举报
                                        val reportDialog = ReportDialogFragment.newInstance(recommendBean?.id.toString(), "2")
                                        reportDialog.setGatherEvent(this@CommentFragment.gatherEvent)
                                        reportDialog.show(this@CommentFragment.childFragmentManager, "report_content")
                                    }
                                    "collection" -> {
                                        onFavoriteClick()
                                    }
                                }
                            }
                        })
                    }
                }
                R.id.ll_reward -> {
                    if (!AppPreferences.isVip()) {
                        LoginActivity.start(context)
                        return
                    }
                    //打赏
                    RewardDialog.newInstance(recommendBean?.id)
                        .apply {
                            show(this@CommentFragment.childFragmentManager, "RewardDialog")
                        }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayStatusEvent(event: PayStatusEvent) {
        // Only event type 3 is handled, and only for the post shown here. Bean type 3 sets
        // postViewPermission to -1; type 2 also sets the check flag and 100.
        when(event.type) {
            3 -> {
                event.bean?.run {
                    when(type) {
                        3 -> {
                            if(recommendBean?.id == id) {
                                recommendBean?.isPrivilege = true
                                recommendBean?.postViewPermission = -1
                            }
                        }
                        2 -> {
                            if(recommendBean?.id == id) {
                                recommendBean?.isPrivilege = true
                                recommendBean?.isHasCheckPermission = true
                                recommendBean?.postViewPermission = 100
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFansGroupsStatusEvent(event: FansGroupsStatusEvent) {

        // Joining the fans group of this post's author unlocks the post locally.
        if(event.payStatusType == 3
            && recommendBean?.user?.id == event.userId
        ) {
            recommendBean?.isPrivilege = true
            recommendBean?.hasJoinedFansGroup = true
        }
    }

    override fun onStart() {
        // Runs on every start, not only the first one.
        onLoadMore()
        super.onStart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipStatusEvent(event: VipStatusEvent) {
        when(event.type) {
            3 -> {
                // Type 3 with payType 2 clears the check flag and sets postViewPermission back to
                // -1.
                if(event.payType == 2) {
                    recommendBean?.isHasCheckPermission = false
                    recommendBean?.postViewPermission = -1
                }
            }
        }
    }

    private fun showCommentDialog() {
        if (!AppPreferences.isVip()) {
            LoginActivity.start(requireContext())
            return
        }
        // Jumps to the top, where the reloaded first page will show a new comment.
        getRecyclerView()?.scrollToPosition(0)
        if (PayPermissionUtils.canPlay(recommendBean)) {
            val dialog = BottomSheetCommentDialog.newInstance(
                1, "", targetId, 1, postCreatorId,
                recommendBean = recommendBean
            )
            dialog.setResultListener(object : BottomSheetCommentDialog.ResultListener {
                override fun onFailure(dialog: BottomSheetCommentDialog?, t: ApiException) {
                    // BaseActivity.isShowDialog is a shared flag that allows only one seal-up
                    // dialog at a time. Both callbacks clear it before dismissing.
                    if (!BaseActivity.isShowDialog) {
                        SealUpDialog().apply {
                            setCanAppeal(true)
                            setErrorCode(t.getStatus())
                            setMessage(t.message)
                            setListener(object : SealUpDialog.SealUpListener {
                                override fun onConfirm(dialog: SealUpDialog?, cancel: Boolean?) {
                                    BaseActivity.isShowDialog = false
                                    dialog!!.dismiss()
                                    //申诉
                                    FeedBackActivity.start(this@CommentFragment.context as AppCompatActivity, "Appeal", 0L, 0)
                                }

                                override fun onClose(dialog: SealUpDialog?) {
                                    BaseActivity.isShowDialog = false
                                    dialog!!.dismiss()
                                    // Forces a relogin through the host activity. Nothing happens
                                    // if the host is not a ToolbarActivity.
                                    refreshToolbar()
                                }
                            })
                            showDialog(this@CommentFragment.childFragmentManager)
                            BaseActivity.isShowDialog = true
                        }
                    }
                }

                override fun onSuccess() {
                    // Resets to the first page and reloads, so the new comment and the total both
                    // come from the server.
                    pageIndex = 1
                    loadData()
                }
            })
            dialog.setGatherEvent(gatherEvent)
            dialog.show(childFragmentManager, "comment")
        } else {
            //会员权限
            if (recommendBean?.chargeType == 1) {
                JoinVipDialog().apply {
                    setTitle(this@CommentFragment.getString(R.string.gkd_grade_vip_tips))
                    setLeftText(this@CommentFragment.getString(R.string.gkd_upgrade_tips))
                    setListener(object : JoinVipDialog.JoinVipListener {
                        override fun onConfirm(dialog: JoinVipDialog?) {
                            TaskCenterV2Activity.start(this@CommentFragment.requireActivity())
                        }
                    })
                    showDialog(this@CommentFragment.childFragmentManager)
                }
            } else {
                // A local snapshot of the property, so setRecommend and the pay listener get a
                // non-null bean.
                val recommendBean = recommendBean
                recommendBean?.run {
                    JoinFansDialog().apply {
                        setRecommend(recommendBean)
                        setPayMode(true)
                        setTitle(this@CommentFragment.getString(R.string.gkd_pay_goto_fans_comment, feeAmount))
                        setLeftText(this@CommentFragment.getString(R.string.gkd_pay_num, feeAmount))
                        setListener(JoinFansPayListener(recommendBean, this@CommentFragment))
                        showDialog(this@CommentFragment.childFragmentManager)
                    }
                }

            }
        }
    }

    /**
     * Builds the long-press report popup once. measure(0, 0) uses unspecified specs, so popupWidth
     * and popupHeight hold the label's natural size for positioning.
     */
    private fun initReportPopup() {
        reportView = TextView(context)
        reportView?.setBackgroundResource(R.drawable.details_icon_tzxq_jubao)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        reportView?.layoutParams = layoutParams
        reportView?.gravity = Gravity.CENTER
        reportView?.setPadding(0, 0, 0, 20)
        reportView?.text = getString(R.string.gkd_report)
        reportView?.textSize = 13f
        reportView?.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
        reportPopup = PopupWindow(reportView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        popupLocation = IntArray(2)
        reportView?.measure(0, 0)
        // A focusable popup receives key input, so back closes it.
        reportPopup?.isFocusable = true
        popupWidth = reportView?.measuredWidth!!
        popupHeight = reportView?.measuredHeight!!
    }

    private fun setupAdapterListeners() {
        rvAdapter.setOnItemChildLongClickListener { _, view, position ->
            view.getLocationOnScreen(popupLocation!!)
            // Nothing happens while the popup is showing. Otherwise the click handler is set
            // again, so it reports the row that was just long-pressed.
            if (!reportPopup!!.isShowing) {

                //在长按的条目上方居中显示举报弹窗
                reportPopup?.showAtLocation(view, Gravity.NO_GRAVITY,
                    popupLocation!![0] + view.width / 2 - popupWidth / 2,
                    popupLocation!![1] - popupHeight)
                reportView?.setOnClickListener {
                    reportPopup?.dismiss()
                    val reportDialog = ReportDialogFragment.newInstance(
                        rvAdapter.data[position].id.toString(), "2")
                    reportDialog.show(childFragmentManager, "report_content")
                }
            }
            // Returns false, leaving the long press unconsumed.
            return@setOnItemChildLongClickListener false
        }

        rvAdapter.setOnItemChildClickListener(ItemChildClickListener(this))
    }


    private fun refreshToolbar() {
        val mainActivity = requireActivity() as? ToolbarActivity
        mainActivity?.forceRelogin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentZanCaiChangeEvent(event: CommentZanCaiChangeEvent) {
        // Applies like and dislike changes made elsewhere to the matching rows.
        RecommendDetailCommentAdapter.updateZanCaiStatus(rvAdapter, event)
    }

    /**
     * 收藏点击
     */
    private fun onFavoriteClick() {
        if (!AppPreferences.isVip()) {
            LoginActivity.start(requireActivity())
            return
        }

        // Chooses remove or add from the local isIsFavorite flag. The flag itself is not changed
        // here.
        if (recommendBean?.isIsFavorite == true) {//取消收藏
            favoriteViewModel.removeFavorite(
                recommendBean?.id
            )
        } else {
            recommendBean?.let {
                favoriteViewModel.addFavorite(
                    PostCollectionBean(
                        recommendBean?.id
                    )
                )
            }
        }
    }

    interface OnCommentCountChangeListener {
        fun onCommentCountChanged(count: Long)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered after super.onDestroyView; pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }
}
