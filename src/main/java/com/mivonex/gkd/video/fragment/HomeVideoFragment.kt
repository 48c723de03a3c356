/*
 * Shows a vertical pager of recommended videos alongside a recommendation list, and keeps both in
 * step with the current page. Each VideoViewModel result is appended to videoList, and both
 * adapters read from that list. A page change updates the list's selection, posts a page-change
 * event, preloads the next item and reports the page to MainActivity. EventBus handlers patch
 * flags and counters on matching items in place. onLazyInitialize registers the bus and attaches
 * the adapters before any load happens. The timeline cursor is passed to every getVideoList call
 * and is reset by onReload.
 */
package com.mivonex.gkd.video.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.jzvd.preload.VideoPreloader
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.ResourceUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.quatanix.basic.utils.ScreenKt.getStatusBarHeight
import com.quatanix.basic.manager.NetConnectManager
import com.mivonex.gkd.R
import com.mivonex.gkd.base.EmptyRefreshListener
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.base.refresh.ext.handleLoadMore
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.event.FansGroupsStatusEvent
import com.mivonex.gkd.event.HomeTabRefreshClickEvent
import com.mivonex.gkd.event.HomeVideoPageChangeEvent
import com.mivonex.gkd.event.PayStatusEvent
import com.mivonex.gkd.event.PostFavoriteChangeEvent
import com.mivonex.gkd.event.PostZanCaiChangeEvent
import com.mivonex.gkd.event.UpdateChildZanEvent
import com.mivonex.gkd.event.VipStatusEvent
import com.mivonex.gkd.event.UserFollowChangeEvent
import com.mivonex.gkd.helper2.VideoPlayerHelper
import com.mivonex.gkd.ui.main.activity.MainActivity
import com.mivonex.gkd.utils.PayPermissionUtils
import com.mivonex.gkd.video.VideoMenuOpenViewModel
import com.mivonex.gkd.video.VideoViewModel
import com.mivonex.gkd.video.adapter.VideoRecommendAdapter
import com.mivonex.gkd.widget.CenterLayoutManager
import kotlinx.android.synthetic.main.fragment_home_video.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeVideoFragment : RefreshFragmentV2<BasePresenter>() {
    /**
     * The observer is attached the first time this lazy property is read, which happens in
     * onLazyLoad. While isLoading is true the list is cleared, and the pager adapter is detached
     * and reattached so the pager rebuilds its pages from the emptied list instead of keeping
     * fragments made for the old positions.
     */
    private val videoViewModel by lazy {
            createViewModel(VideoViewModel::class.java).apply {
                resultLiveData.observe(this@HomeVideoFragment, Observer { resp ->
                    if (isLoading) {
                        videoList.clear()
                        vp2_video.adapter = null
                        vp2_video.adapter = pageAdapter
                        hotRecommendAdapter.notifyDataSetChanged()
                    }

                    // Only a successful, non-empty page is appended. A failed or empty response
                    // still runs the finishing steps below.
                    if (resp.isSuccess && resp.data?.list?.isNotEmpty() == true) {
                        videoList.addAll(resp.data?.list!!)
                        pageAdapter.notifyDataSetChanged()
                        hotRecommendAdapter.notifyDataSetChanged()
                    }

                    // hasNext is passed on as an Int page value. timeline becomes the cursor that
                    // the next getVideoList call sends.
                    resp.data?.hasNext?.let {
                        setCurrentPage(it.toInt())
                    }
                    resp.data?.timeline?.let {
                        timeline = it.toLong()
                    }
                    // The order matters: loading state is finished first, then load-more is
                    // handled, and updateEmptyState runs last so it sees the final size of
                    // videoList.
                    finishRefresh()
                    this@HomeVideoFragment.handleLoadMore(hotRecommendAdapter, resp.data?.list)
                    updateEmptyState()
                })
            }

    }
    /**
     * Paging cursor sent with each getVideoList call. It is 0 at start and again after onReload.
     */
    private var timeline: Long = 0
    private var currentPosition = 0

    /**
     * Kept as one lazy instance so onDestroyView unregisters the same callback that
     * onLazyInitialize registered.
     */
    private val pageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                hotRecommendAdapter.setSelectedPosition(position)
                rv_video_recommend.smoothScrollToPosition(position)
                // Waits 100 ms and posts only if the fragment is still RESUMED, so selections made
                // in the background are not broadcast. getOrNull gives a null item if the list has
                // since shrunk.
                lifecycleScope.launch {
                    delay(100)
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        EventBus.getDefault().post(HomeVideoPageChangeEvent(videoList.getOrNull(position)))
                    }
                }
                // preloadNextVideo reads vp2_video.currentItem, which equals position inside this
                // callback.
                preloadNextVideo()
                // fetch the next page three items before the end of the list
                if (position == videoList.size - 3 && loadMoreStatus == 1) {
                    showEmptyView()
                }
                syncActivityPosition()
            }
        }
    }
    /**
     * Scoped to the activity, so other fragments of the same activity share it. It carries the
     * pull-to-refresh flag set in onLazyInitialize.
     */
    private val videoMenuOpenViewModel: VideoMenuOpenViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VideoMenuOpenViewModel::class.java)
    }
    /**
     * Backing data for both the pager and the recommendation adapter. Every change in the observer
     * is followed by notifyDataSetChanged.
     */
    private val videoList by lazy { arrayListOf<RecommendBean.ListBean>() }
    private val hotRecommendAdapter by lazy {
        VideoRecommendAdapter().apply {
            setList(videoList)
            // Jumps the pager without animation. That jump fires onPageSelected, which also
            // scrolls the list and syncs the activity.
            setOnItemClickListener { adapter, view, position ->
                vp2_video.setCurrentItem(position, false)
                this.setSelectedPosition(position)
            }
        }
    }
    /**
     * Builds one VideoContentFragment per item from videoList[position], managed by the child
     * fragment manager and this fragment's lifecycle.
     */
    private val pageAdapter by lazy {
        object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun createFragment(position: Int) = VideoContentFragment.newInstance(videoList[position])

            override fun getItemCount(): Int = videoList.size
        }
    }

    /**
     * Stops the loading animation, then shows either the pager or the empty view. The empty view's
     * image and text depend on whether NetConnectManager reports a connection.
     */
    private fun updateEmptyState() {
        lot_data_loading.cancelAnimation()
        lot_data_loading.visibility = View.GONE
        if (videoList.size > 0) {
            mRefreshLayout?.setBackgroundResource(R.color.color_000000)
            vp2_video.visibility = View.VISIBLE
            empty_root.visibility = View.GONE
        } else {
            mRefreshLayout?.setBackgroundResource(R.drawable.bg_discover_pager)
            empty_root.run {
                val imgEmpty = findViewById<ImageView>(R.id.iv_empty)
                val tvEmpty = findViewById<TextView>(R.id.tv_empty)
                tvEmpty?.setTextColor(ResourceUtils.getColor(R.color.color_635547))
                if (NetConnectManager.instance.networkConnected) {
                    imgEmpty?.setImageResource(R.drawable.emptystate_img_meineirong_2)
                    tvEmpty?.text = getString(R.string.gkd_no_data_list_tip)
                } else {
                    imgEmpty?.setImageResource(R.drawable.emptystate_img_wangluoyichang_2)
                    tvEmpty?.text = getString(R.string.no_internet_tips)
                }
                visibility = View.VISIBLE
            }
            vp2_video.visibility = View.GONE
        }
    }

    /**
     * The as? cast turns this into a no-op when the host is not MainActivity.
     */
    private fun syncActivityPosition() {
        val activity = requireActivity() as? MainActivity
        activity?.onPageChanged(vp2_video.currentItem)
    }

    /**
     * Example: currentItem 4 with 6 items preloads index 5. At currentItem 5, nextPosition 6 falls
     * outside 0 until 6 and nothing is preloaded.
     */
    private fun preloadNextVideo() {
        val nextPosition = vp2_video.currentItem + 1

        if (nextPosition in 0 until videoList.size) {
            videoList.getOrNull(nextPosition)?.apply {
                val videoSourceBean = VideoPlayerHelper.buildVideoSource(this, 0, 0)
                // When resolvePermission returns 4, the preview URL is preloaded before the full
                // play URL. Otherwise only the play URL is preloaded.
                if (PayPermissionUtils.resolvePermission(this, true) != 4) {
                    VideoPreloader.getInstance().preload(VideoPlayerHelper.resolveUrl(videoSourceBean.playUrl))
                } else {
                    VideoPreloader.getInstance().preload(VideoPlayerHelper.resolveDetailUrl(videoSourceBean.previewVideo))
                    VideoPreloader.getInstance().preload(VideoPlayerHelper.resolveUrl(videoSourceBean.playUrl))
                }
            }
        }
    }

    /**
     * A loadMoreStatus of 1 leaves load-more open. Any other value marks no more data until
     * onReload calls setNoMoreData(false).
     */
    override fun finishRefresh() {
        super.finishRefresh()
        if (loadMoreStatus == 1) {
            mRefreshLayout?.finishLoadMore()
        } else {
            mRefreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onLoginChanged() {
        finishLoadMore()
    }

    /**
     * Undoes what onLazyInitialize set up, and does it before super so the synthetic views are
     * still reachable.
     */
    override fun onDestroyView() {
        lot_hot_recommend.cancelAnimation()
        lot_hot_recommend.removeAllAnimatorListeners()
        EventBus.getDefault().unregister(this)
        vp2_video.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    /**
     * A payStatusType of 3 grants privilege to every listed item by that user. No adapter is
     * notified here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFansGroupsStatusEvent(event: FansGroupsStatusEvent) {
        if (event.payStatusType == 3) {
            videoList.forEach {
                if (it.user?.id == event.userId) {
                    it.privilege = true
                }
            }
        }
    }

    /**
     * Acts only when hosted in MainActivity and RESUMED. It returns to the first page, then starts
     * a refresh with zero delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeTabRefreshClickEvent(event: HomeTabRefreshClickEvent) {
        val activity = requireActivity() as? MainActivity
        if (activity != null && lifecycle.currentState == Lifecycle.State.RESUMED) {
            vp2_video?.setCurrentItem(0, false)
            getRefreshLayout()?.autoRefresh(0)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Runs on the main thread. It only changes flags on matching items and never resizes
     * videoList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayStatusEvent(event: PayStatusEvent) {
        when(event.type) {
            1 -> {
            }
            2 -> {
            }
            3 -> {
                val bean = event.bean
                if (bean != null && bean.type == 3) {
                    videoList.forEach {
                        if (it.id == bean.id) {
                            it.privilege = true
                            it.postViewPermission = -1
                        }
                    }
                }
            }
        }
    }

    /**
     * The loop runs over the whole list, so every item with the matching id gets the new favorite
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostFavoriteChangeEvent(event: PostFavoriteChangeEvent) {
        for (i in 0 until videoList.size) {
            val post = videoList.getOrNull(i)
            if (event.postId == post?.id) {
                post?.setIsFavorite(event.isFavorite)
            }
        }
    }

    /**
     * Dig and bury exclude each other, and any action other than 1 is treated as bury. Example:
     * with isIsDig true, digCount 10 and buryCount 2, a bury event with result true leaves
     * isIsBury true, buryCount 3, isIsDig false and digCount 9.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostZanCaiChangeEvent(event: PostZanCaiChangeEvent) {

        for (i in 0 until videoList.size) {
            val recommendBean = videoList.getOrNull(i)
            if (recommendBean != null && recommendBean.id == event.postId) {
                if (event.action == 1) {
                    recommendBean.isIsDig = event.result
                    if (event.result) {
                        recommendBean.digCount += 1
                        if (recommendBean.isIsBury) {
                            recommendBean.isIsBury = false
                            recommendBean.buryCount -= 1
                        }
                    } else {
                        recommendBean.digCount -= 1
                    }
                } else {
                    recommendBean.isIsBury = event.result
                    if (event.result) {
                        recommendBean.buryCount += 1
                        if (recommendBean.isIsDig) {
                            recommendBean.isIsDig = false
                            recommendBean.digCount -= 1
                        }
                    } else {
                        recommendBean.buryCount -= 1
                    }
                }
                // Posted once for each matching item, after its counters change.
                EventBus.getDefault().post(UpdateChildZanEvent(event.postId))
            }
        }
    }

    /**
     * Reports the current page to the activity on every resume, not only when the page changes.
     */
    override fun onResume() {
        super.onResume()
        syncActivityPosition()
    }

    /**
     * Being sticky, the last posted event is delivered as soon as register runs. The uid is
     * followId converted to Long, falling back to cancelFollowId.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserFollowChangeEvent(event: UserFollowChangeEvent) {
        val uid = event.followStatusBean?.followId?.toLong() ?: event.followStatusBean?.cancelFollowId
        if (uid != null) {
            videoList.forEach {
                if (it.user?.id == uid) {
                    it.user?.relation = event.followStatusBean.relation
                }
            }
        }
    }

    /**
     * Only type 3 with payType 2 matters. It clears isHasCheckPermission and sets
     * postViewPermission to -1 on every item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipStatusEvent(event: VipStatusEvent) {
        if (event.type == 3) {
            val grade = event.payType
            if (grade != null && grade == 2) {
                videoList.forEach {
                    it.isHasCheckPermission = false
                    it.postViewPermission = -1
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_video
    }

    /**
     * Registers the bus first so handlers are live before refresh() and the first load.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onLazyInitialize() {
        EventBus.getDefault().register(this)
        mRefreshLayout?.setBackgroundResource(R.drawable.video_coming_soon_bg)
        refresh()
        mRefreshLayout?.setHeaderInsetStartPx(getStatusBarHeight() - dpToPx(15f))
        mRefreshLayout?.setOnMultiPurposeListener(object : EmptyRefreshListener() {
            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState?
            ) {
                // Publishes true while pulling or refreshing, and false once the refresh finishes
                // or is cancelled. postValue makes observers receive the value on the main thread.
                newState?.let {
                    when (it) {
                        RefreshState.PullDownToRefresh, RefreshState.Refreshing -> {
                            videoMenuOpenViewModel.videoRefreshLiveData.postValue(true)
                        }
                        RefreshState.RefreshFinish, RefreshState.PullDownCanceled -> {
                            videoMenuOpenViewModel.videoRefreshLiveData.postValue(false)
                        }
                        else -> {}
                    }
                }
            }
        })
        mRefreshLayout?.setEnableOverScrollBounce(false)
        mRefreshLayout?.setEnableLoadMore(true)
        mRefreshLayout?.setNestedScrollingEnabled(false)
        mRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showEmptyView()
            }
        })
        vp2_video.registerOnPageChangeCallback(pageChangeCallback)
        // With an offscreen limit of 1, one neighbouring page on each side is kept built.
        vp2_video.orientation = ViewPager2.ORIENTATION_VERTICAL
        vp2_video.adapter = pageAdapter
        vp2_video.offscreenPageLimit = 1
        rv_video_recommend.layoutManager = centerLayoutManager
        rv_video_recommend.adapter = hotRecommendAdapter
    }

    /**
     * Lazy so requireContext is called only once the fragment is attached, which is when
     * onLazyInitialize first reads it.
     */
    private val centerLayoutManager by lazy { CenterLayoutManager(requireContext()) }

    /**
     * Limits the loading animation to the first load. onDomainChecked also uses it to ignore
     * checks made before any load.
     */
    private var firstLoad = true
    override fun onLazyLoad() {
        if (firstLoad) {
            firstLoad = false
            lot_data_loading?.visibility = View.VISIBLE
            lot_data_loading?.playAnimation()
        }
        videoViewModel.getVideoList(timeline)
    }

    override fun onDomainChecked(success: Boolean) {
        super.onDomainChecked(success)
        // Acts only when the domain check succeeded, no request is in flight, the list is empty
        // and the first load has already happened.
        if (success && !videoViewModel.loading && videoList.isEmpty() && !firstLoad) {
            finishLoadMore()
        }
    }

    /**
     * Resets the cursor and the no-more-data flag before super, so the reload asks for the first
     * page again.
     */
    override fun onReload() {
        timeline = 0
        mRefreshLayout?.setNoMoreData(false)
        super.onReload()
    }
}
