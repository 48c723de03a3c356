/*
 * Provides a bottom-sheet dialog base with an expanded sheet, a paged list and network-error
 * handling for subclasses. onCreateView inflates getLayoutId(), onViewCreated runs initView then
 * loadData, and onStart clears the sheet background, applies any explicit height and expands the
 * sheet. Paging is shared state: reload resets pageIndex, onLoadMore advances it, and loadData
 * results come back through setData into setDataToRecycler and handleLoadMore. View-model errors
 * reach showError, whose retry link calls reload. Showing the dialog stops the player in
 * playerRef, and dismissing resumes it.
 */
package com.mivonex.gkd.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quatanix.basic.base.BaseViewModel
import com.quatanix.basic.base.ErrorBean
import com.quatanix.basic.base.LoadingStatus
import com.quatanix.basic.utils.ScreenKt.getScreenHeight
import com.mivonex.gkd.NormalStdPlayer
import com.mivonex.gkd.R
import com.mivonex.gkd.host.HostBuiltInManager
import com.mivonex.gkd.utils.EmptyUtils
import com.mivonex.gkd.widget.NoCopyClickableSpan

import java.lang.ref.WeakReference

/**
 * 自定义高度的 BottomSheetDialogFragment
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), OnLoadMoreListener {
    private var peekHeightSet = false
    private var peekHeight = 0
    private var bottomSheetLayout: FrameLayout? = null
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    // 外部设置高度的方法
    fun setPeekHeight(height: Int = getScreenHeight() / 7 * 6) {
        peekHeightSet = true
        peekHeight = height
    }

    /**
     * Re-entry guards: refreshing blocks a second reload and loadingMore blocks a second
     * onLoadMore until stopRefreshing clears both. setDataToRecycler, handleLoadMore and showError
     * all call stopRefreshing.
     */
    private var refreshing: Boolean = false
    private var loadingMore: Boolean = false

    // 0：没有更多时显示结束；1：没有更多时仅完成本次加载
    private var loadMode: Int = 0

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

    var mContext: Context? = null
        private set

    private var adapter: BaseQuickAdapter<*, *>? = null

    private var playerRef: WeakReference<NormalStdPlayer>? = null

    /**
     * 分页默认从第 1 页开始
     */
    private var initialPage: Int = 1

    // 当前请求的页面
    protected var pageIndex: Int = initialPage

    /**
     * -1 selects the generic empty layout in setEmptyView. setDataToRecycler overwrites this with
     * each call's type, so setData reuses the last type given.
     */
    private var emptyType: Int = -1
    /**
     * When false, setEmptyView and showNetErrorView leave the adapter's current empty view in
     * place.
     */
    private var showEmptyView: Boolean = true

    protected fun setLoadMode(mode: Int) {
        loadMode = mode
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    /**
     * Resumes the player that show stopped, before the dialog goes away.
     */
    override fun dismiss() {
        playerRef?.get()?.onResume(this)
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        playerRef?.get()?.onResume(this)
        super.dismissAllowingStateLoss()
    }

    /**
     * Always clears loadingMore, but starts a new first-page load only when no refresh is in
     * progress. A second call before stopRefreshing is ignored.
     */
    open fun reload() {
        loadingMore = false
        if (!refreshing) {
            refreshing = true
            pageIndex = initialPage
            loadData()
        }
    }

    open fun stopRefreshing() {
        loadingMore = false
        refreshing = false

        // 0 ends the pull-to-refresh indicator with no delay. While refreshLayout is null, only
        // the two flags change.
        refreshLayout?.finishRefresh(0)
    }

    abstract fun loadData()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContext = context
        val view = inflater.inflate(getLayoutId(), container, false)
        // Resets peekHeight to the default here only when setPeekHeight has not been called, so a
        // height passed before the view is created is kept and applied in onStart.
        if (!peekHeightSet) {
            peekHeight = getScreenHeight() / 7 * 6
        }

        return view
    }

    /**
     * Also resumes the player when the dialog is dismissed directly, not only through dismiss() or
     * dismissAllowingStateLoss().
     */
    override fun onDismiss(dialog: DialogInterface) {
        playerRef?.get()?.onResume(this)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // The cast allows null, so every step below is skipped when there is no dialog.
        val dialog = dialog as BottomSheetDialog?
        dialog?.window?.run {
            // Clears the sheet container's own background so that only the inflated layout's
            // background shows.
            this.findViewById<View>(R.id.design_bottom_sheet)?.background = ColorDrawable(Color.TRANSPARENT)
        }

        bottomSheetLayout = dialog?.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheetLayout?.let { layout ->
            // 设置高度
            val params = layout.layoutParams as CoordinatorLayout.LayoutParams
            // Without an explicit setPeekHeight call, the container keeps its existing layout
            // height.
            if (peekHeightSet) {
                params.height = peekHeight
            }
            layout.layoutParams = params

            bottomSheetBehavior = BottomSheetBehavior.from(layout)
            if (peekHeightSet) {
                bottomSheetBehavior?.peekHeight = peekHeight
            }
            // Opens the sheet fully expanded instead of at its peek height.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before the first loadData so that the views and the adapter exist when
        // results arrive.
        initView()
        loadData()
    }

    protected fun getRecyclerView(): RecyclerView? = recyclerView

    protected open fun initRecyclerView() {
        // Must run after the view exists. setData does nothing until this call has set
        // recyclerView.
        this.recyclerView = view?.findViewById<RecyclerView>(R.id.rv_list) as RecyclerView
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        playerRef?.get()?.onStop(this)
    }

    open fun showError(t: Throwable) {
        stopRefreshing()
        val host = HostBuiltInManager.instance
        // The no-network toast and retry view appear only when the host manager reports itself
        // unavailable. Otherwise the error only ends refreshing and loading.
        if (!host.available) {
            ToastUtils.showShort(getString(R.string.base_no_network))
            showNetErrorView(adapter)
        }
    }

    private fun showNetErrorView(adapter: BaseQuickAdapter<*, *>?) {
        val reportKey1 = "setNetStatusView_main_" + Looper.getMainLooper().thread.id
        val reportKey2 = "setNetStatusView" + Thread.currentThread().id
        if (showEmptyView) {
            // Inflated without a parent and handed to the adapter, which shows it while the list
            // is empty.
            val emptyView = View.inflate(recyclerView?.context, R.layout.gkd_common_load_error_retry, null)
            val msgTxt = emptyView.findViewById<View>(R.id.tv_msg_text) as? TextView
            val netMsg = getString(R.string.gkd_net_reload_txt)
            val keyStr = getString(R.string.gkd_reload_txt)
            // The clickable span covers only the reload text inside the full message. It runs from
            // the first case-sensitive match to the match start plus the text's length.
            val start = netMsg.indexOf(keyStr, 0, false)
            val end = start + keyStr.length
            val spanni = SpannableStringBuilder(netMsg)
            val colorSpan: ClickableSpan = object : NoCopyClickableSpan() {
                override fun onClick(widget: View) {
                    // Tapping the highlighted text restarts loading from the first page.
                    reload()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColor(R.color.color_3399ff)
                    ds.isUnderlineText = false
                }
            }
            spanni.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            msgTxt?.text = spanni
            // Without LinkMovementMethod, the ClickableSpan would receive no taps.
            msgTxt?.movementMethod = LinkMovementMethod.getInstance()
            adapter?.setEmptyView(emptyView)
        }

        // Marks the pending load-more as failed so the footer leaves its loading state.
        adapter?.loadMoreModule?.loadMoreFail()
    }

    open fun <T> setData(adapter: BaseQuickAdapter<*, *>, data: T?) {
        // Uses the empty type from the previous call, which is -1 until a type is given.
        setDataWithType(adapter, data, emptyType)
    }

    open fun <T> setDataWithType(adapter: BaseQuickAdapter<*, *>, data: T?, type: Int) {
        // Nothing happens while recyclerView is null, that is, before initRecyclerView has run.
        recyclerView?.let { setDataToRecycler(it, adapter, data, type) }
    }

    open fun <T> setDataToRecycler(view: RecyclerView?, adapter: BaseQuickAdapter<*, *>, data: T?, type: Int) {
        this.emptyType = type
        stopRefreshing()
        // Page 1 replaces the whole list, and later pages append. E.g. after one onLoadMore,
        // pageIndex is 2, so ten new items are added below the first ten. An empty later page adds
        // nothing.
        if (pageIndex == initialPage) {
            (adapter as BaseQuickAdapter<Any?, *>).setNewInstance(data as MutableList<Any?>?)
            if (EmptyUtils.isListEmpty(data)) {
                // Only an empty first page switches to the empty view. An empty later page keeps
                // the rows already shown.
                setEmptyView(adapter)
            }
        } else {
            if (data != null && (data as List<Any?>).isNotEmpty()) adapter.addData(data as List<Nothing>)
        }

        // data must be a List or null. Here and in the branches above, the casts throw otherwise.
        handleLoadMore(adapter, data as MutableList<T>?)
    }

    open fun <T> handleLoadMore(adapter: BaseQuickAdapter<*, *>?, list: List<T>?) {
        stopRefreshing()
        val loadMoreModule = adapter?.loadMoreModule
        // The listener is registered on every call, so onLoadMore is wired up from the first page
        // on.
        loadMoreModule?.setOnLoadMoreListener(this)
        loadMoreModule?.isEnableLoadMore = true
        // Exactly ten items counts as a full page that may have more. E.g. 10 items leave loading
        // more open, while 7 items or null end it in mode 0 and only finish this load in mode 1.
        if (list != null && list.size == 10) {
            loadMoreModule?.loadMoreComplete()
        } else {
            // Any other loadMode value leaves the load-more state unchanged after a short page.
            if (loadMode == 1) {
                loadMoreModule?.loadMoreComplete()
            } else if (loadMode == 0) {
                loadMoreModule?.loadMoreEnd()
            }
        }
    }

    protected open fun setEmptyView(adapter: BaseQuickAdapter<*, *>, emptyView: View? = null) {
        // Does nothing once the fragment has no activity. Unless a view is passed in, item_empty
        // is inflated.
        if (activity != null && showEmptyView) {
            val myEmptyView = emptyView ?: View.inflate(activity, R.layout.item_empty, null)
            val imgEmpty = myEmptyView.findViewById<ImageView>(R.id.iv_icon_empty)
            val tvTips = myEmptyView.findViewById<TextView>(R.id.tv_subhead)
            // Types 10, 17, 7, and -1 or 6 each pick an image and a hint. Any other type keeps the
            // layout's own content.
            when (emptyType) {
                10 -> {
                    imgEmpty?.setImageResource(R.drawable.emptystate_img_search)
                    tvTips?.text = getString(R.string.label_search_empty)
                }
                17 -> {
                    imgEmpty?.setImageResource(R.drawable.emptystate_img_wuhaoyou)
                    tvTips?.text = getString(R.string.gkd_share_friend_no_search)
                }
                7 -> {
                    imgEmpty?.setImageResource(R.drawable.emptystate_img_pinglun)
                    tvTips?.text = getString(R.string.no_comment)
                }
                -1, 6 -> {
                    imgEmpty?.setImageResource(R.drawable.emptystate_img_meineirong)
                    tvTips?.text = getString(R.string.gkd_no_data_list_tip)
                }
                else -> {

                }
            }
            adapter.setEmptyView(myEmptyView)
        }
    }

    override fun onLoadMore() {
        // Advances pageIndex and fetches. Further calls are ignored until stopRefreshing clears
        // loadingMore.
        if (!loadingMore) {
            loadingMore = true
            pageIndex += 1
            loadData()
        }
    }

    open fun observeViewModel(vm: BaseViewModel<*>?) {
        vm?.let {
            it.loadingLiveData?.observe(this, Observer<Any> { obj ->
                if (obj is LoadingStatus) {
                    obj.isShow
                }
            })
        }
        vm?.let {
            it.errorLiveData?.observe(this, Observer<Any> { obj ->
                if (obj is ErrorBean) {
                    val errorBean = obj
                    var e: Throwable? = errorBean.throwable
                    // An error without a throwable is wrapped in an ApiException, so showError
                    // always receives a Throwable.
                    if (e == null) {
                        e = ApiException(errorBean)
                    }

                    e?.let { showError(it) }
                }
            })
        }
    }

    open fun <VM : BaseViewModel<*>> getViewModel2(vmClass: Class<VM>): VM {
        // The view model is scoped to this fragment, and its errors are observed with this
        // fragment as lifecycle owner.
        return ViewModelProvider(this).get(vmClass).also {
            observeViewModel(it)
        }
    }

    fun setAdapter(adapter: BaseQuickAdapter<*, *>?) {
        // Stored for showError's retry view. emptystate_layout is the empty view until
        // setEmptyView or showNetErrorView replaces it.
        this.adapter = adapter
        adapter?.setEmptyView(R.layout.emptystate_layout)
    }
}
