/*
 * Shows the paged comment list for one post in a RecyclerView and handles the actions on each
 * comment: toggling likes and dislikes, opening the author's profile, opening a comment detail
 * sheet, reporting after a long press, and deleting after confirmation. The post comes in through
 * setCommentBean. The comment ids to open come from the arguments that newInstance writes and that
 * onLazyInitialize reads. onLazyInitialize wires the adapter, the click listeners and the
 * CommentViewModel observers, and onLazyLoad then requests pages whose results reach the adapter
 * through setLoadMore. EventBus events posted elsewhere update the held post's permission flags
 * and the comments' like states, and onDestroyView removes the registration made in
 * onLazyInitialize.
 */
package com.mivonex.gkd.ui.home.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.bean.comment.CommentList
import com.mivonex.gkd.bean.comment.CommentListBean
import com.mivonex.gkd.bean.home.PostZanBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dataGather.event.PraiseCommentEvent
import com.mivonex.gkd.dialog.TitleDialog
import com.mivonex.gkd.event.CommentZanCaiChangeEvent
import com.mivonex.gkd.event.DeleteCommentEvent
import com.mivonex.gkd.event.FansGroupsStatusEvent
import com.mivonex.gkd.event.PayStatusEvent
import com.mivonex.gkd.event.VipStatusEvent
import com.mivonex.gkd.home.adapter.RecommendDetailCommentAdapter
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.postcontent.DeleteUserCommentViewModel
import com.mivonex.gkd.postcontent.ZanCaiViewModel
import com.mivonex.gkd.presenter.HomePresenter
import com.mivonex.gkd.ui.comment.fragment.CommentDetailFragment
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.activity.UserDetailActivity
import com.mivonex.gkd.ui.report.ReportDialogFragment
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.viewmodel.CommentViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoCommentFragment : RefreshFragmentV2<HomePresenter>() {
    private var adapter: RecommendDetailCommentAdapter? = null
    /**
     * Post whose comments are listed. Its id keys every list request and it is passed to each
     * CommentDetailFragment, while the three status event handlers change its permission flags in
     * place.
     */
    private var commentBean: RecommendBean.ListBean? = null
    /**
     * Adapter index of the comment last opened in the detail sheet, set by the item click
     * listener.
     */
    private var position = 0
    private val zanCaiViewModel by lazy { createViewModel(ZanCaiViewModel::class.java) }
    /**
     * Built lazily, so its result observer is attached only once, on the first delete request, and
     * is bound to this fragment's lifecycle.
     */
    private val deleteUserCommentViewModel by lazy {
        val delegate = createViewModel(DeleteUserCommentViewModel::class.java)
        delegate.resultLiveData.observe(this, object : Observer<BaseResponse<Long>> {
            override fun onChanged(response: BaseResponse<Long>) {
                // A successful response carries the deleted comment's id, and the loop removes
                // only the first adapter item with that id: for items with ids 5, 9 and 12 and
                // data 9, the item at index 1 goes. The toast and DeleteCommentEvent follow even
                // when no item matched.
                if (response!!.isSuccess && response.data != null) {
                    if (adapter != null && adapter!!.data != null) {
                        val list: List<CommentList> = adapter!!.data
                        var i = 0
                        val size = list.size
                        while (i < size) {
                            val commentList: CommentList? = list.getOrNull(i)
                            if (commentList != null && commentList.id == response.data) {
                                adapter?.remove(commentList)
                                break
                            }
                            ++i
                        }
                    }
                    ToastUtils.showShort(getString(R.string.gkd_delete_success))
                    EventBus.getDefault().post(DeleteCommentEvent())
                }
            }
        })
        delegate
    }
    private var commentViewModel: CommentViewModel? = null
    /**
     * Comment to open or target, and the reply within it, both read from the arguments in
     * onLazyInitialize.
     */
    private var detailCommentId: Long? = null
    private var replyCommentId: Long? = null
    /**
     * True when only a detail comment id was given; onLazyLoad then adds that id to each page
     * request.
     */
    private var isReplyLoad = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_detail
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFansGroupsStatusEvent(event: FansGroupsStatusEvent) {
        if (event.payStatusType != null) {
            if (event.payStatusType.toInt() == 3) {
                val curProtectedId: Long? = commentBean?.user?.id
                if (curProtectedId != null && curProtectedId == event.userId) {
                    commentBean?.setPrivilege(true)
                    commentBean?.setHasJoinedFansGroup(true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayStatusEvent(event: PayStatusEvent) {
        if (event.type != null) {
            if (event.type.toInt() == 3) {
                val payBean: RecommendBean.ListBean? = event.bean
                if (payBean != null) {
                    when (payBean.type.toInt()) {
                        3 -> if (commentBean != null && commentBean!!.id == payBean.id) {
                            commentBean?.setPrivilege(true)
                            commentBean?.setPostViewPermission(-1)
                        }
                        2 -> if (commentBean != null && commentBean!!.id == payBean.id) {
                            commentBean?.setPrivilege(true)
                            commentBean?.setHasCheckPermission(true)
                            commentBean?.setPostViewPermission(100)
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipStatusEvent(event: VipStatusEvent) {
        if (event.type != null) {
            if (event.type.toInt() == 3) {
                if (event.payType != null) {
                    if (event.payType.toInt() == 2) {
                        commentBean?.setHasCheckPermission(false)
                        commentBean?.setPostViewPermission(-1)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the fragment has no view, because view is null then.
     */
    fun scrollToTop() {
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.scrollToPosition(0)
    }

    override fun onLazyInitialize() {
        // Registration happens here rather than at creation and is undone in onDestroyView.
        EventBus.getDefault().register(this)
        // Bundle.getLong returns 0 for a missing or null entry, so these stay null only without
        // arguments, and the > 0 checks below treat 0 as no id.
        detailCommentId = arguments?.getLong("detail_comment_id")
        replyCommentId = arguments?.getLong("replay_comment_id")
        if (detailCommentId != null && detailCommentId!! > 0) {
            // With both ids, the detail sheet opens straight to the reply, but only if
            // setCommentBean has already supplied the post. With only a detail id, the list load
            // switches to the targeted request instead.
            if (replyCommentId != null && replyCommentId!! > 0) {
                if (commentBean != null) {
                    val fragment = CommentDetailFragment.newInstance(
                        commentBean!!,
                        detailCommentId!!,
                        1,
                        replyCommentId
                    )
                    fragment.show(childFragmentManager, "CommentDetailFragment")
                }
            } else {
                isReplyLoad = true
            }
        }
        var title = "----commentId:$detailCommentId"
        title = "----replyCommentId:$replyCommentId"
        reset()
        refresh()
        // A fresh adapter is built on each call, attached to the RecyclerView and registered for
        // the empty state, and paging restarts at 1.
        adapter = RecommendDetailCommentAdapter()
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.setAdapter(adapter)
        setEmptyAdapter(adapter)
        setPageIndex(1)
        // The popup must exist before the long-press listener below runs, because that listener
        // reads its size and location buffer.
        initReportPopup()
        adapter?.setOnItemChildLongClickListener(object : OnItemChildLongClickListener {
            override fun onItemChildLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ): Boolean {
                // Places the popup centred horizontally over the pressed view and just above it. A
                // view at x 100 and y 500 with width 200, under a popup 80 wide and 40 tall, gives
                // x 100 + 100 - 40 = 160 and y 500 - 40 = 460.
                view.getLocationOnScreen(popupLocation)
                if (!popupWindow!!.isShowing) {
                    if (popupWindow != null) {
                        popupWindow!!.showAtLocation(
                            view,
                            Gravity.NO_GRAVITY, popupLocation!![0] + view.width / 2 - popupWidth / 2,
                            popupLocation!![1] - popupHeight
                        )
                    }
                    if (reportView != null) {
                        // The listener is replaced on each long press so that the report dialog
                        // targets the comment at this press's position, passing its id as text
                        // together with the type string "2".
                        reportView!!.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                popupWindow?.dismiss()
                                val addFriendsDialogFragment = ReportDialogFragment.newInstance(
                                    this@VideoCommentFragment.adapter?.data?.get(position)?.id
                                        .toString(), "2"
                                )
                                addFriendsDialogFragment.show(childFragmentManager, "report_content")
                            }
                        })
                    }
                }
                return false
            }
        })
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // isNoMoreClick gates repeated taps, and a click it rejects is dropped.
                if (!isNoMoreClick(view)) return
                when (view.getId()) {
                    // Toggles dislike: an item already marked isBury is reverted through unDig,
                    // otherwise addBury is sent. The last PostZanBean argument is 2 here and 1 in
                    // the like branch, and the first is 2 in both.
                    R.id.tv_dislike, R.id.iv_dislike -> {
                        val commentItemBean1: CommentList? =
                            this@VideoCommentFragment.adapter?.getItemOrNull(position)
                        if (commentItemBean1 != null && commentItemBean1.isBury) {
                            zanCaiViewModel.unDig(
                                PostZanBean(
                                    2,
                                    commentItemBean1.id,
                                    if (commentItemBean1.user != null) commentItemBean1.user.id else null,
                                    2
                                )
                            )
                        } else {
                            zanCaiViewModel.addBury(
                                PostZanBean(
                                    2,
                                    if (commentItemBean1 != null) commentItemBean1.id else null,
                                    if (commentItemBean1 != null && commentItemBean1.user != null) commentItemBean1.user.id else null,
                                    2
                                )
                            )
                        }
                    }
                    // Toggles like in the same way using isDig. Only a new like also posts a
                    // PraiseCommentEvent carrying the comment id as text and the number 4.
                    R.id.tv_get_shared_num, R.id.iv_get_shared -> {
                        val commentItemBean: CommentList? =
                            this@VideoCommentFragment.adapter?.getItemOrNull(position)
                        if (commentItemBean != null && commentItemBean.isDig) {
                            zanCaiViewModel.unDig(
                                PostZanBean(
                                    2,
                                    commentItemBean.id,
                                    if (commentItemBean.user != null) commentItemBean.user.id else null,
                                    1
                                )
                            )
                        } else {
                            zanCaiViewModel.addDig(
                                PostZanBean(
                                    2,
                                    if (commentItemBean != null) commentItemBean.id else null,
                                    if (commentItemBean != null && commentItemBean.user != null) commentItemBean.user.id else null,
                                    1
                                )
                            )
                            val bean: GatherEventBean = GatherEventBean(
                                "postDetail",
                                (if (commentItemBean != null) commentItemBean.id else null).toString(),
                                4
                            )
                            EventBus.getDefault().post(PraiseCommentEvent(bean))
                        }
                    }
                    // Opens the author's profile for the tapped comment; the user id passed is
                    // null when the item has no user.
                    R.id.tv_evaluate_name, R.id.tv_age -> {
                        (UserDetailActivity.Companion).start(
                            requireContext(),
                            0,
                            this@VideoCommentFragment.adapter?.getItem(position)?.user?.id,
                            null
                        )
                    }
                    // Remembers the index, then opens CommentDetailFragment for the tapped comment
                    // with the whole item passed in. The sheet is tagged with a GatherEventBean
                    // holding the post id as text and the number 3.
                    R.id.rootView, R.id.iv_comment_icon, R.id.tv_content_info -> {
                        this@VideoCommentFragment.position = position
                        val commentList: CommentList? = this@VideoCommentFragment.adapter?.getItem(position)
                        if (commentList != null) {
                            var fragment: CommentDetailFragment? = null
                            val item: CommentList? = this@VideoCommentFragment.adapter?.getItem(position)
                            if (item != null) {
                                val commentId = item.id
                                fragment =
                                    CommentDetailFragment.newInstance(
                                        commentBean!!,
                                        commentId,
                                        1,
                                        null,
                                        commentList
                                    )
                            }
                            if (fragment != null) {
                                fragment.gatherEventBean = GatherEventBean(
                                    "postDetail",
                                    (if (commentBean != null) commentBean!!.id else null).toString(),
                                    3
                                )
                                fragment.show(childFragmentManager, "commentDetail")
                            }
                        }
                    }
                    R.id.tv_delete -> {
                        // Deletion goes ahead only for users whom AppPreferences reports as VIP;
                        // everyone else is sent to LoginActivity.
                        if (!AppPreferences.isVip()) {
                            LoginActivity.Companion.start(requireContext())
                            return
                        }
                        val dialog: TitleDialog = TitleDialog()
                        dialog.setTitle(getString(R.string.gkd_delete_comment))
                        dialog.setOnSureClickListener(object : TitleDialog.OnSureClickListener {
                            override fun onSure(dialog: TitleDialog?, isAutoDismiss: Boolean?) {
                                // The id is read only on confirm, so the lookup uses the adapter
                                // contents at that moment. Removal and the toast come from the
                                // observer set up in deleteUserCommentViewModel.
                                deleteUserCommentViewModel.deleteComment(
                                    this@VideoCommentFragment.adapter?.getItem(position)?.id
                                )
                            }
                        })
                        dialog.showDialog(childFragmentManager)
                    }
                    else -> {}
                }
            }
        })
        val viewModel: CommentViewModel = createViewModel(CommentViewModel::class.java)
        // Each highlight signal waits 1100 ms in lifecycleScope, then clears the highlight on the
        // first item if it is still set. It calls notifyItemChanged with a payload, which rebinds
        // that row partially instead of fully.
        viewModel.highlightLiveData.observe(this, object : Observer<Boolean?> {
            override fun onChanged(isHighlight: Boolean?) {
                lifecycleScope.launch {
                    delay(1100)
                    if (isActive) {
                        val item: CommentList? = adapter?.data?.getOrNull(0)
                        if (item != null && item.isHighlight) {
                            item.isHighlight = false
                            adapter?.notifyItemChanged(0, "payloads_bg_highlight")
                        }
                    }
                }
            }
        })
        commentViewModel = viewModel
        commentViewModel?.resultCommentListLiveData?.observe(
            this,
            (object : Observer<BaseResponse<CommentListBean>> {
                override fun onChanged(response: BaseResponse<CommentListBean>) {
                    // The progress dialog is hidden for both outcomes. Only a successful response
                    // reaches setLoadMore, with a null list when data is absent.
                    hideProgressDialog()
                    if (response!!.isSuccess) {
                        val data = response.data
                        setLoadMore(
                            adapter,
                            if (data != null) data.list else null,
                            7
                        )
                    }
                }
            })
        )
    }

    /**
     * 初始化 举报弹框
     */
    private var reportView: TextView? = null
    /**
     * One popup serves all rows; it is built once in initReportPopup and repositioned on each long
     * press.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Reused buffer for getLocationOnScreen, holding x at index 0 and y at index 1.
     */
    private var popupLocation: IntArray? = null
    /**
     * Measured once from the report text view and used to centre the popup over the pressed row.
     */
    private var popupWidth = 0
    private var popupHeight = 0
    private fun initReportPopup() {
        reportView = TextView(context)
        reportView!!.setBackgroundResource(R.drawable.details_icon_tzxq_jubao)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        reportView!!.setLayoutParams(params)
        reportView!!.setGravity(Gravity.CENTER)
        reportView!!.setPadding(0, 0, 0, 20)
        reportView!!.setText(getString(R.string.gkd_report))
        reportView!!.setTextSize(13f)
        reportView!!.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
        popupWindow = PopupWindow(
            reportView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupLocation = IntArray(2)
        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the text view's natural
        // size before it is ever shown.
        reportView!!.measure(0, 0)
        // Being focusable, the popup takes input focus, so the back key dismisses it.
        popupWindow!!.setFocusable(true)
        popupWidth = reportView!!.measuredWidth
        popupHeight = reportView!!.measuredHeight
    }

    /**
     * Resets to page 1 and requests it directly; setCommentBean relies on this to load a new
     * post's comments.
     */
    fun reloadFirstPage() {
        setPageCount(1)
        onLazyLoad()
    }

    override fun showError(error: Throwable) {
        super.showError(error)
        var title = "showError_" + error.message
    }

    /**
     * Requests pages of 10 for the held post at the current page count, and in reply mode sends
     * detailCommentId as a fourth argument. Nothing is requested until onLazyInitialize has
     * created commentViewModel.
     */
    override fun onLazyLoad() {
        if (isReplyLoad) {
            if (commentViewModel != null) commentViewModel!!.getCommentList(
                if (commentBean != null) commentBean!!.id else null,
                10,
                getPageCount(),
                detailCommentId
            )
        } else {
            if (commentViewModel != null) commentViewModel!!.getCommentList(
                if (commentBean != null) commentBean!!.id else null,
                10,
                getPageCount()
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register call in onLazyInitialize, so events stop reaching a fragment that
        // has no view.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentZanCaiChangeEvent(event: CommentZanCaiChangeEvent) {
        if (null != adapter) {
            // Delegates the state change to the adapter's static helper, and is skipped before
            // onLazyInitialize creates the adapter.
            RecommendDetailCommentAdapter.updateZanCaiStatus(adapter!!, event)
        }
    }

    fun setCommentBean(commentBean: RecommendBean.ListBean?) {
        // Stores the result of clone(), or null, and then reloads from page 1.
        this.commentBean = commentBean?.clone()
        reloadFirstPage()
    }

    companion object {
        /**
         * Both ids go into the arguments even when null, and onLazyInitialize reads them back
         * under the same keys. The bean parameter is not stored here.
         */
        fun newInstance(
            bean: RecommendBean.ListBean?,
            commentId: Long?,
            replayCommentId: Long?
        ): VideoCommentFragment {
            val fragment = VideoCommentFragment()
            val bundle = bundleOf("detail_comment_id" to commentId, "replay_comment_id" to replayCommentId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
