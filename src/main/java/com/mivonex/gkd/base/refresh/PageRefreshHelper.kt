/*
 * Drives a paged list screen built from a SmartRefreshLayout, a RecyclerView and a
 * BaseQuickAdapter. A pull or a retry resets the page index to 1 and asks the callback for data.
 * Results come back through setLoadData, setLoadMore or setDataList. Each of these ends the
 * loading state, fills or extends the adapter, shows an empty view when needed, advances the page
 * index and sets up the adapter's load-more footer. Load-more triggers re-enter through onLoadMore
 * and use the same callback. Failures go through handleError, which picks a toast and an error
 * empty view. The root view and the context must be supplied first, because every view lookup and
 * inflation goes through them.
 */
package com.mivonex.gkd.base.refresh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.ToastUtils
import com.example.baselibrary.widget.ListDividerDecoration
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonParseException
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.R
import com.mivonex.gkd.host.HostBuiltInManager
import com.mivonex.gkd.utils.EmptyUtils
import com.mivonex.gkd.widget.HomeNetErrorView
import com.mivonex.gkd.widget.LoadMoreFooter
import retrofit2.HttpException
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Every outward event goes through callback: onRefresh to fetch the current page, onEmptyClick
 * after each finished load, onRefreshResult from empty-view buttons, and onApiException for
 * server-reported errors.
 */
class PageRefreshHelper(
    private val callback: RefreshCallback
) : RefreshDelegate() {
    /**
     * Found inside the root view by initRecyclerView. It stays null until that runs, and while it
     * is null addItemDecoration does nothing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Found inside the root view by initRefreshLayout. finishLoadingState ends its refresh
     * animation.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * The last adapter handed to a data method or to setAdapter. handleError uses it to place its
     * error views.
     */
    private var adapter: BaseQuickAdapter<*, *>? = null

    /**
     * Guard for load-more requests. requestLoadMore sets it, and finishLoadingState or
     * startRefresh clears it, so repeated load-more triggers while a fetch is pending cause only
     * one onRefresh.
     */
    private var refreshing = false
    /**
     * Guard for pull refreshes. startRefresh sets it and returns early while it is set, and
     * finishLoadingState clears it.
     */
    private var loadingMore = false

    /**
     * Set by setLoadMoreStatus. handleLoadMore reads the values 1 and 0 when an auto-load batch is
     * not exactly 10 items long.
     */
    private var loadMoreStatus = 0
    /**
     * Passed to loadMoreEnd when loadMoreStatus is 0. It starts out false.
     */
    private var loadMoreEnabled = false

    /**
     * Held weakly, so the helper does not keep the page or its context alive. Once either is
     * collected, lookups return null and getStringRes yields null text.
     */
    private var emptyViewRef: WeakReference<View?>? = null
    private var contextRef: WeakReference<Context?>? = null

    /**
     * Overrides set by setEmptyContent. bindEmptyView applies them on top of every empty and error
     * view, so they also replace the per-type texts and the error texts.
     */
    private var emptyText: String? = null
    private var emptyButtonText: String? = null
    /**
     * The value -1 tells bindEmptyView to keep the image that the inflated layout already has.
     */
    private var emptyImageRes: Int = -1

    /**
     * When this is true and a button text is set, bindEmptyView swaps the retry button for
     * empty_go_btn.
     */
    private var showGoButton: Boolean? = false

    /**
     * Null until setErrorType is called. When the host is unavailable, handleError shows the
     * in-list error state instead of HomeNetErrorView only if this equals 1.
     */
    private var errorType: Int? = null

    /**
     * A positive value gives the load-more footer a matching bottom margin in handleLoadMore.
     */
    private var dividerHeight: Int = 0

    private fun onRefreshCallback() {
        callback.onEmptyClick()
    }

    /**
     * Returns null when no context is attached or it has been collected. Callers then set null
     * text or skip their toast.
     */
    fun getStringRes(resId: Int): String? {
        val context = getAttachedContext()
        return context?.getString(resId)
    }

    fun getAttachedContext(): Context? {
        return contextRef?.get()
    }

    fun getPageNum(): Int {
        return getPageIndex()
    }

    fun getLoadMoreStatus(): Int {
        return loadMoreStatus
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun getRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }

    /**
     * Searches the root view passed to setEmptyView(View), not an adapter empty view. It returns
     * null once that root is gone.
     */
    fun <T : View?> findEmptyViewById(id: Int): T? {
        return getEmptyView()?.findViewById(id)
    }

    fun getEmptyView(): View? {
        return emptyViewRef?.get()
    }

    /**
     * setEmptyView(View) must run first, because the RecyclerView is looked up inside that root.
     */
    fun initRecyclerView() {
        val emptyView = getEmptyView()

        recyclerView = emptyView?.findViewById(R.id.mRecyclerView)
        (recyclerView?.itemAnimator as SimpleItemAnimator?).also {
            //解决局部刷新时闪烁问题
            it?.supportsChangeAnimations = false
        }
    }

    /**
     * Pull-to-refresh is on, but SmartRefreshLayout's own load-more is off, because paging runs
     * through the adapter's load-more module. Input to the content is blocked while either action
     * runs, and a pull calls startRefresh.
     */
    fun initRefreshLayout() {
        refreshLayout = findEmptyViewById(R.id.mRefreshLayout)
        refreshLayout?.apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setEnableAutoLoadMore(false)
            setDisableContentWhenLoading(true)
            setDisableContentWhenRefresh(true)
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    startRefresh()
                }
            })
        }
    }

    fun isFirstPage(): Boolean {
        return getPageIndex() == 1
    }

    /**
     * Leaves the page index alone. The fetch uses the index that handleLoadMore already advanced,
     * for example 2 after the first page arrived.
     */
    fun requestLoadMore() {
        if (!refreshing) {
            refreshing = true
            callback.onRefresh()
        }
    }

    /**
     * Clearing refreshing lets a later load-more through. If a refresh is already pending, the
     * method stops here. Otherwise it rewinds to page 1, so the next delivery replaces the list.
     */
    fun startRefresh() {
        refreshing = false
        if (loadingMore) {
            return
        }
        loadingMore = true
        this.setPageIndex(1)
        callback.onRefresh()
    }

    fun finishLoading() = finishLoadingState()

    fun retry() = startRefresh()

    /**
     * A delay of 0 ends the refresh animation at once. callback.onEmptyClick runs on every call.
     */
    fun finishLoadingState() {
        // Both guards drop here, so any delivery or failure reopens refresh and load-more.
        refreshing = false
        loadingMore = false
        refreshLayout?.finishRefresh(0)
        onRefreshCallback()
    }

    fun setPageIndex2(index: Int) {
        this.setPageIndex(index)
    }

    fun setErrorType(type: Int) {
        this.errorType = type
    }

    /**
     * Reports -1 while no type has been set.
     */
    fun getErrorType(): Int {
        return errorType ?: -1
    }

    fun getDividerHeight(): Int {
        return dividerHeight
    }

    fun setDividerHeight(value: Int) {
        this.dividerHeight = value
    }

    /**
     * Stores the page root weakly and returns it unchanged, so the call can be used inline. This
     * overload is unrelated to setEmptyView(adapter, emptyType), which sets the adapter's empty
     * view.
     */
    fun setEmptyView(view: View?): View? {
        this.emptyViewRef = WeakReference(view)
        return view
    }

    /**
     * Returns its argument, so the call can wrap a context inline. The stored context inflates
     * every empty and error view and resolves their strings.
     */
    fun attachContext(newBase: Context): Context {
        this.contextRef = WeakReference(newBase)
        return newBase
    }

    /**
     * Does nothing before initRecyclerView has run. widthPxOfDp is treated as dp and converted, so
     * 1f becomes the pixel size of 1 dp. The divider color is resolved from the RecyclerView's
     * context.
     */
    override fun addItemDecoration(colorRes: Int, widthPxOfDp: Float,
                          offsetProvider: ListDividerDecoration.OffsetProvider?) {
        val recyclerView = recyclerView ?: return
        val context = recyclerView.context ?: return

        val itemDecoration = ListDividerDecoration(
                LinearLayoutManager.VERTICAL,
                ContextCompat.getColor(context, colorRes),
                dpToPx(widthPxOfDp).toInt(),
                1)
        itemDecoration.setOffsetProvider(offsetProvider)
        recyclerView.addItemDecoration(itemDecoration)
    }

    /**
     * finishLoadingState runs here and once more inside handleLoadMore, so onEmptyClick fires
     * twice for one delivery.
     */
    override fun <T> setLoadData(adapter: BaseQuickAdapter<T, *>?, it: List<T>?, emptyType: Int) {

        this.adapter = adapter
        finishLoadingState()
        adapter?.setList(it)

        if (EmptyUtils.isListEmpty(it)) {
            this.setEmptyView(adapter, emptyType)
        }

        // With isAutoLoad false, the footer is ended with gone set to true, so this path never
        // asks for another page. The page index still advances.
        handleLoadMore(adapter, it, false)
    }


    override fun <T> handleLoadMore(adapter: BaseQuickAdapter<T, *>?, data: List<T>?, isAutoLoad: Boolean) {
        finishLoadingState()
        // The index advances after every delivery, even an empty one. A refresh fetches page 1,
        // this step moves the index to 2, and the next load-more fetches page 2 and leaves the
        // index at 3.
        setPageIndex(getPageIndex() + 1)

        val loadMore = adapter?.loadMoreModule
        // A load-more trigger reaches onLoadMore, then requestLoadMore, then callback.onRefresh
        // with the advanced page index.
        loadMore?.setOnLoadMoreListener(this)
        // The default footer is replaced only for positive heights. Otherwise the module keeps its
        // own footer.
        if (dividerHeight > 0) {
            val loadmoreFooter = LoadMoreFooter()
            loadmoreFooter.setBottomMargin(dividerHeight)
            loadMore?.loadMoreView = loadmoreFooter
        }
        loadMore?.isEnableLoadMore = true
        // setLoadMore and setDataList pass true here, and setLoadData passes false.
        if (isAutoLoad) {
            // A batch of exactly 10 items takes loadMoreComplete(). Any other size falls back to
            // loadMoreStatus: 1 takes loadMoreComplete(), 0 takes loadMoreEnd(loadMoreEnabled), and
            // other values change nothing.
            if (data != null && data.size == 10) {
                loadMore?.loadMoreComplete()
            } else {
                if (loadMoreStatus == 1) {
                    loadMore?.loadMoreComplete()
                } else if (loadMoreStatus == 0) {
                    loadMore?.loadMoreEnd(loadMoreEnabled)
                }
            }
        } else {
            loadMore?.loadMoreEnd(true)
        }
    }

    override fun <T> setLoadMore(adapter: BaseQuickAdapter<T, *>?, it: List<T>?, emptyType: Int) {
        this.adapter = adapter
        finishLoadingState()

        // Page 1 replaces the content and shows the empty view when the list is null or empty.
        // Later pages pass only non-empty lists to addData().
        if (getPageIndex() == 1) {
            adapter?.setList(it)
            if (EmptyUtils.isListEmpty(it)) {
                this.setEmptyView(adapter, emptyType)
            }
        } else {
            if (!(it == null || it.isEmpty())) adapter?.addData(it)
        }

        // The page-1 check above runs before handleLoadMore advances the index, so a first-page
        // delivery is still judged as page 1.
        handleLoadMore(adapter, it, true)
    }

    /**
     * A null status keeps the current value.
     */
    fun setLoadMoreStatus(status: Int?) {
        if (status != null) loadMoreStatus = status
    }

    fun setAdapter(adapter: BaseQuickAdapter<*, *>?) {
        this.adapter = adapter
    }

    /**
     * 设置空页面
     */
    override fun setEmptyView(adapter: BaseQuickAdapter<*, *>?, emptyType: Int) {
        // Does nothing when isEnabled() returns false.
        if (!isEnabled()) return

        // Each layout is inflated against recyclerView without being attached, so its root gets
        // RecyclerView layout params. Types 6, 7, 8, 10, 15 and 16 set their own image and text.
        // Type 11 sets only the text, 14 hides the image, and 9 and 12 keep the content of their
        // layouts. Any other type, such as -1 from setDataList, uses the plain page layout.
        val emptyView: View = when (emptyType) {
            6 -> {
                LayoutInflater.from(getAttachedContext()).inflate(R.layout.layout_page_empty_view, recyclerView, false).apply {
                    (findViewById<View>(R.id.iv_empty) as? ImageView)?.setImageResource(R.drawable.emptystate_img_meineirong)
                    (findViewById<View>(R.id.tv_empty) as? TextView)?.text = getStringRes(R.string.gkd_no_data_list_tip)
                }

            }

            7 -> {
                LayoutInflater.from(getAttachedContext()).inflate(R.layout.layout_page_empty_view, recyclerView, false).apply {
                    (findViewById<View>(R.id.iv_empty) as? ImageView)?.setImageResource(R.drawable.emptystate_img_pinglun)
                    (findViewById<View>(R.id.tv_empty) as? TextView)?.text = getStringRes(R.string.no_comment)
                }
            }

            8 -> {
                LayoutInflater.from(getAttachedContext()).inflate(R.layout.layout_page_empty_view, recyclerView, false).apply {
                    (findViewById<View>(R.id.iv_empty) as? ImageView)?.setImageResource(R.drawable.emptystate_img_xiaoxi)
                    (findViewById<View>(R.id.tv_empty) as? TextView)?.text = getStringRes(R.string.no_message)
                }
            }

            9 -> {
                LayoutInflater.from(getAttachedContext()).inflate(R.layout.layout_page_public_empty_view, recyclerView, false)
            }

            10 -> {
                LayoutInflater.from(getAttachedContext()).inflate(R.layout.layout_page_empty_view, recyclerView, false).apply {
                    (findViewById<View>(R.id.iv_empty) as? ImageView)?.setImageResource(R.drawable.emptystate_img_search)
                    (findViewById<View>(R.id.tv_empty) as? TextView)?.text = getStringRes(R.string.label_search_empty)
                }
            }

            11 -> {
                LayoutInflater.from(getAttachedContext()).inflate(R.layout.layout_profile_empty_view, recyclerView, false).apply {
                    (findViewById<View>(R.id.tv_empty) as? TextView)?.text = getStringRes(R.string.gkd_no_data_list_tip)
                }
            }

            12 -> {
                LayoutInflater.from(getAttachedContext()).inflate(R.layout.layout_profile_empty_view, recyclerView, false)
            }

            14 -> {
                LayoutInflater.from(getAttachedContext()).inflate(R.layout.layout_page_empty_view, recyclerView, false).apply {
                    (findViewById<View>(R.id.iv_empty) as? ImageView)?.visibility = View.INVISIBLE
                    (findViewById<View>(R.id.tv_empty) as? TextView)?.text = getStringRes(R.string.gkd_no_fans)
                }
            }

            15 -> {
                LayoutInflater.from(getAttachedContext()).inflate(R.layout.layout_page_empty_view, recyclerView, false).apply {
                    (findViewById<View>(R.id.iv_empty) as? ImageView)?.run {
                        // Type 15 differs from 16 only in zeroing the image's top margin. This
                        // applies only when the image's params support margins.
                        val lp = layoutParams as? ViewGroup.MarginLayoutParams
                        lp?.topMargin = 0
                        layoutParams = lp
                        setImageResource(R.drawable.emptystate_img_xiaoxi)
                    }
                    (findViewById<View>(R.id.tv_empty) as? TextView)?.text = getStringRes(R.string.no_message)
                }
            }

            16 -> {
                LayoutInflater.from(getAttachedContext()).inflate(R.layout.layout_page_empty_view, recyclerView, false).apply {
                    (findViewById<View>(R.id.iv_empty) as? ImageView)?.setImageResource(R.drawable.emptystate_img_xiaoxi)
                    (findViewById<View>(R.id.tv_empty) as? TextView)?.text = getStringRes(R.string.no_message)
                }
            }

            else -> {
                LayoutInflater.from(getAttachedContext()).inflate(R.layout.layout_page_empty_view, recyclerView, false)
            }
        }


        // bindEmptyView lays the setEmptyContent values over the view chosen above.
        bindEmptyView(adapter, emptyView)
    }

    fun bindEmptyView(adapter: BaseQuickAdapter<*, *>?, emptyView: View) {
        if (!isEnabled()) return

        // A view that lacks iv_empty, tv_empty or btn_retry simply skips that step.
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.iv_empty)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
        val materialRetryButton = emptyView.findViewById<MaterialButton?>(R.id.btn_retry)
        val goButton = emptyView.findViewById<MaterialButton>(R.id.empty_go_btn)

        if (ivEmpty != null) {
            if (emptyImageRes != -1) ivEmpty.setImageResource(emptyImageRes)
        }

        if (tvEmpty != null && emptyText != null) tvEmpty.text = emptyText

        // The retry button appears only when the layout has one and a button text was set. Its
        // click reports onRefreshResult(false) without resetting the page. It replaces any
        // listener set earlier, including the restart listener from showErrorState.
        if (materialRetryButton != null && emptyButtonText != null) {
            materialRetryButton.visibility = View.VISIBLE
            materialRetryButton.text = emptyButtonText
            materialRetryButton.setOnClickListener {
                dispatchFetch(false)
            }
        }

        if (materialRetryButton != null && emptyButtonText != null) {
            // With showGoButton set, the layout must also contain empty_go_btn, because goButton
            // is force-unwrapped. The go button then takes the same text and the same click
            // action.
            if (showGoButton == true) {
                materialRetryButton.visibility = View.GONE
                goButton!!.visibility = View.VISIBLE
                goButton.text = emptyButtonText
                goButton.setOnClickListener {
                    dispatchFetch(false)
                }
            }
        }

        adapter?.setEmptyView(emptyView)
    }

    /**
     * These values apply to all later empty and error views until they are set again.
     */
    override fun setEmptyContent(content: String?, buttonText: String?, imageRes: Int, showGoButton: Boolean?) {
        emptyText = content
        emptyButtonText = buttonText
        emptyImageRes = imageRes
        this.showGoButton = showGoButton
    }

    fun <T> setDataList(adapter: BaseQuickAdapter<T, *>?, it: List<T>) {
        this.adapter = adapter
        finishLoadingState()

        if (getPageIndex() == 1) {
            adapter?.setList(it)
            if (EmptyUtils.isListEmpty(it)) {
                // The value -1 falls through to the plain empty layout.
                this.setEmptyView(adapter, -1)
            }
        } else {
            // Later pages are inserted at position 0, ahead of the existing items, whereas
            // setLoadMore appends them.
            if (it.isNotEmpty() && adapter != null) adapter.addData(0, it)
        }

        handleLoadMore(adapter, it, true)
    }

    /**
     * Reached through the listener registered in handleLoadMore.
     */
    override fun onLoadMore() {
        this.requestLoadMore()
    }

    /**
     * isRefresh is true from error-view retries and false from empty-view buttons.
     */
    private fun dispatchFetch(isRefresh: Boolean) {
        callback.onRefreshResult(isRefresh)
    }

    fun handleError(throwable: Throwable) {
        refreshing = false
        loadingMore = false
        finishLoadingState()

        // The built-in host's availability is checked before the exception type. When the host is
        // unavailable, every throwable, an ApiException included, takes the no-network path.
        val builtInHost = HostBuiltInManager.instance
        if (!builtInHost.available) {
            //无网络
            getStringRes(R.string.base_no_network)?.let { ToastUtils.showShort(it) }
            // When errorType is null or any value other than 1, HomeNetErrorView is used. The
            // value 1 selects the in-list error state 2 instead.
            if (errorType != 1) {
                showNetErrorView(adapter)
            } else {
                showErrorState(adapter, 2)
            }
        } else {
            // Connect errors and Retrofit HttpExceptions (non-2xx responses) map to state 1, an
            // unknown host to state 2, and timeouts to state 3. A parse failure only toasts and
            // logs, leaving the list and footer as they are. An ApiException goes to the callback,
            // and any other type only ends the loading state.
            when (throwable) {
                is ConnectException,
                is HttpException -> {
                    //网络中断(拒绝连接 503异常)
                    getStringRes(R.string.base_connect_failed)?.let { ToastUtils.showShort(it) }
                    showErrorState(adapter, 1)
                }
                is UnknownHostException -> {
                    //无网络
                    getStringRes(R.string.base_no_network)?.let { ToastUtils.showShort(it) }
                    showErrorState(adapter, 2)
                }
                is SocketTimeoutException -> {
                    //网络超时
                    getStringRes(R.string.base_socket_timeout)?.let { ToastUtils.showShort(it) }
                    showErrorState(adapter, 3)
                }
                is JsonParseException -> {
                    //解析错误
                    getStringRes(R.string.base_parse_failed)?.let { ToastUtils.showShort(it) }
                    throwable.printStackTrace()
                }
                is ApiException -> {
                    //返回状态码
                    handleApiError(throwable)
                }
            }
        }
    }

    /**
     * This method shows no empty view itself. The callback decides how to present the error.
     */
    fun handleApiError(apiException: ApiException) {
        refreshing = false
        loadingMore = false
        finishLoadingState()

        callback.onApiException(apiException)
    }

    private fun showErrorState(adapter: BaseQuickAdapter<*, *>?, errorType: Int) {
        if (isEnabled()) {
            // The view is inflated with no parent, unlike the views from setEmptyView, so its root
            // gets no RecyclerView layout params. The errorType parameter shadows the field.
            val emptyView = View.inflate(getAttachedContext(), R.layout.layout_page_empty_view, null)
            val ivEmpty = emptyView.findViewById<View>(R.id.iv_empty) as? ImageView
            val tvEmpty = emptyView.findViewById<View>(R.id.tv_empty) as? TextView
            val materialButton = emptyView.findViewById<View>(R.id.btn_retry) as? MaterialButton
            // A retry both resets to page 1 with onRefresh and calls onRefreshResult(true).
            materialButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    startRefresh()
                    dispatchFetch(true)
                }
            })
            // State 3 keeps the button text from the layout. Other values leave the layout's image
            // and text as they are.
            when (errorType) {
                1 -> {
                    ivEmpty?.setImageResource(R.drawable.emptystate_img_xitongweihu) //服务器崩溃 更换配图为系统维护
                    tvEmpty?.setText(getStringRes(R.string.base_under_system_maintenance)) //修改服务器配图的描述为系统维护
                    materialButton?.text = getStringRes(R.string.gkd_retry)
                    materialButton?.visibility = View.VISIBLE
                }
                2 -> {
                    ivEmpty?.setImageResource(R.drawable.emptystate_img_wangluoyichang) //无网络 为网络异常更换缺省配图和描述
                    tvEmpty?.setText(getStringRes(R.string.no_internet_tips))
                    materialButton?.text = getStringRes(R.string.gkd_retry)
                    materialButton?.visibility = View.VISIBLE
                }
                3 -> {
                    ivEmpty?.setImageResource(R.drawable.emptystate_img_wangluoyichang) // 网络不佳 为网络异常更换缺省配图和描述
                    tvEmpty?.setText(getStringRes(R.string.base_network_is_not_good))
                    materialButton?.visibility = View.VISIBLE
                }
            }

            // A null adapter shows nothing. Any setEmptyContent values override the texts chosen
            // above.
            adapter?.let { bindEmptyView(it, emptyView) }
        }

        // This runs even when the helper is disabled or the adapter is empty, so a failed
        // load-more page still marks the footer as failed.
        adapter?.loadMoreModule?.loadMoreFail()
    }

    private fun showNetErrorView(adapter: BaseQuickAdapter<*, *>?) {
        val context = getAttachedContext()
        // A live context is needed to build HomeNetErrorView. Without one, only the footer failure
        // below applies.
        if (isEnabled() && context != null) {
            val emptyView = HomeNetErrorView(context)
            // This is a hard cast, so HomeNetErrorView must contain a MaterialButton with the id
            // btn_retry.
            val materialButton = emptyView.findViewById<View>(R.id.btn_retry) as MaterialButton
            materialButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    startRefresh()
                    dispatchFetch(true)
                }
            })

            adapter?.let { bindEmptyView(it, emptyView) }
        }

        adapter?.loadMoreModule?.loadMoreFail()
    }
}
