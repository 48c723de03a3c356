/*
 * Shows one paginated feed of posts in a RecyclerView and drives inline video playback, exposure
 * reporting, and share, favorite and pay actions on its rows. The "complex_type" argument selects
 * a TimelineRepository in initialize, which registers it with DataShareManager under uniqueKey and
 * observes its page and error LiveData. Each page passes through handleLoadMore, which refreshes
 * the affected rows and then looks for a visible video to auto-play. EventBus subscribers,
 * registered in initialize and unregistered in onDestroyView, update the adapter's rows in place
 * when posts, users or payments change elsewhere. Playback is tracked in player, playingPosition,
 * pendingPost and currentItemView, which the scroll listener, the player callbacks and stopPlayer
 * keep in step.
 */
package com.mivonex.gkd.complex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.PlayerEventListener
import cn.jzvd.audio.CurrentPlayer
import cn.jzvd.view.StandardPlayerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.NormalStdPlayer
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.bean.ShareEntity
import com.mivonex.gkd.bean.home.Place
import com.mivonex.gkd.bean.home.PostCollectionBean
import com.mivonex.gkd.bean.home.PostShareBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.complex.feed.EyePostFeed
import com.mivonex.gkd.complex.feed.RecommendFeed2
import com.mivonex.gkd.complex.feed.DataShareManager
import com.mivonex.gkd.complex.feed.DynamicRecommendProvider
import com.mivonex.gkd.complex.feed.LatestFeed
import com.mivonex.gkd.complex.feed.AttentionFeed
import com.mivonex.gkd.complex.feed.RecommendFeed
import com.mivonex.gkd.complex.feed.PostContentProvider
import com.mivonex.gkd.complex.feed.ProfileFeedModel
import com.mivonex.gkd.complex.feed.SearchFeedModel
import com.mivonex.gkd.complex.feed.TimelinePageLoader
import com.mivonex.gkd.complex.feed.TimelineRepository
import com.mivonex.gkd.complex.feed.DynamicFeedModel
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dataGather.event.ShareGatherEvent
import com.mivonex.gkd.dataGather.DataGatherManager
import com.mivonex.gkd.dialog.CopyDialog
import com.mivonex.gkd.event.FansGroupsStatusEvent
import com.mivonex.gkd.event.HomeTabRefreshClickEvent
import com.mivonex.gkd.event.ItemChangeEvent
import com.mivonex.gkd.event.PayStatusEvent
import com.mivonex.gkd.event.PicturesClickEvent
import com.mivonex.gkd.event.PostDetailEvent
import com.mivonex.gkd.event.PostFavoriteChangeEvent
import com.mivonex.gkd.event.PostShareChangeEvent
import com.mivonex.gkd.event.PostZanCaiChangeEvent
import com.mivonex.gkd.event.VideoDragStatusEvent
import com.mivonex.gkd.event.VideoPlayBackEvent
import com.mivonex.gkd.event.VipStatusEvent
import com.mivonex.gkd.event.syncevent.TopicFollowChangeEvent
import com.mivonex.gkd.event.UserFollowChangeEvent
import com.mivonex.gkd.event.syncevent.UserUnFollowChangeEvent
import com.mivonex.gkd.host.HostManager
import com.mivonex.gkd.permission.PermissionViewModel
import com.mivonex.gkd.helper2.VideoPlayerHelper
import com.mivonex.gkd.postcontent.DeletePostViewModel
import com.mivonex.gkd.postcontent.FavoriteViewModel
import com.mivonex.gkd.postcontent.ZanCaiViewModel
import com.mivonex.gkd.topic.TopicListViewModel
import com.mivonex.gkd.ui.dynamic.header.DynamicHeader
import com.mivonex.gkd.ui.dynamic.viewmodel.DynamicViewModel
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity
import com.mivonex.gkd.ui.home.fragment.ExposureHelper
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.main.activity.MainActivity
import com.mivonex.gkd.ui.my.activity.FanGroupJoinActivity
import com.mivonex.gkd.ui.my.activity.FanGroupMemberActivity
import com.mivonex.gkd.ui.my.dialog.ShareDialogFragment
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog
import com.mivonex.gkd.ui.report.ReportDialogFragment
import com.mivonex.gkd.follow.UserRelationViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ClipboardUtils.copyToClipboard
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.video.activity.SmallVideoActivity
import com.mivonex.gkd.video.VideoAutoPlayHelper
import com.mivonex.gkd.viewmodel.ShareViewModel
import com.mivonex.gkd.widget.CustomPayGuideView
import com.mivonex.gkd.widget.XLinearLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *    desc   : 公共分页内容
 */
class ComplexPostFragment : RefreshFragmentV2<BasePresenter>(), PlayerEventListener {
    /**
     * type:信息流名称
     */
    internal var complexType: String? = null
    /**
     * Read from "complex_key_word"; most feed types build their DataShareManager key from it, and
     * the value "home_dynamic" changes the refresh path, the header handling and several event
     * handlers.
     */
    internal var keyWord: String? = null
    /**
     * Read with Bundle.getLong, so a missing or null "complex_user_id" comes back as 0L, not null;
     * user-based keys are then built from the string "0".
     */
    internal var userId: Long? = null
    /**
     * Assigned inside the complexType branch in initialize; ItemChangeEvent, VideoDragStatusEvent
     * and VideoPlayBackEvent are ignored unless their uniqueName equals it, and onDestroyView
     * unregisters it from DataShareManager.
     */
    private lateinit var uniqueKey: String
    /**
     * Source of the list data; it must be set by one of the complexType branches before the
     * register call in initialize, which dereferences it with !!.
     */
    private var dataProvider: TimelineRepository<ComplexBean>? = null

    // follow 顶部
    private val noFollowHeader: View by lazy {
        // Inflated without a parent and used only by the follow feed: added at start for non-VIP
        // users, then added or removed on each loading page depending on AttentionFeed.loaded.
        LayoutInflater.from(requireContext()).inflate(R.layout.layout_no_follow_list_head, null)
    }

    // dynamic
    private val dynamicHeader: DynamicHeader by lazy { DynamicHeader(requireActivity()) }

    //播放控制
    var player: NormalStdPlayer? = null
    /**
     * First visible position that last triggered the near-bottom call in onScrolled, so small
     * scrolls that keep the same first row do not fire it again.
     */
    private var lastScrollPosition = 0

    /**
     * Lazy and shared by the scroll listener, the attach listener, playback positioning and
     * reportLastVisiblePosition, so all of them read positions from the same manager.
     */
    internal val layoutManager: XLinearLayoutManager by lazy { XLinearLayoutManager(requireContext()) }
    private val dynamicViewModel: DynamicViewModel by lazy { createViewModel(DynamicViewModel::class.java) }
    internal val userRelationViewModel: UserRelationViewModel by lazy {
        createViewModel(
            UserRelationViewModel::class.java
        )
    }
    /**
     * The observer is attached on first access to this property, so delete results are only
     * handled once something has used the view model.
     */
    internal val deletePostViewModel: DeletePostViewModel by lazy {
        val model = createViewModel(DeletePostViewModel::class.java)
        //删除状态
        model.resultLiveData.observe(this) { result ->
            if (result.isSuccess && result.data != null) {
                // Removes only the first row whose post id equals the deleted id; the break stops
                // the scan, since the adapter list changes during remove.
                for (bean in complexAdapter.data) {
                    if (result.data == bean.post?.id) {
                        complexAdapter.remove(bean)
                        break
                    }
                }
                // If the deleted post is the one waiting to be resumed after playback, playback is
                // reset now and any current player is paused on the next frame, after the row is
                // gone.
                if (result.data == pendingPost?.id) {
                    stopPlayer()
                    recyclerView?.post { CurrentPlayer.getCurrent()?.pause() }
                }
            }
        }
        return@lazy model
    }
    /**
     * Like the delete model, the observer is attached lazily; a false result shows the "collection
     * cancelled" toast and a true result shows nothing here.
     */
    internal val favoriteViewModel: FavoriteViewModel by lazy {
        val favoriteModel = createViewModel(FavoriteViewModel::class.java)
        //取消收藏
        favoriteModel.favoriteResultLiveData.observe(this) {
            if (!it) {
                ToastUtils.showShort(getString(R.string.gkd_collected_cancel))
            }
        }
        return@lazy favoriteModel
    }
    /**
     * Used for browser records (checkPermission, onPlayStateChanged) and for the view check in
     * onPermissionRequired and picture clicks.
     */
    private val permissionViewModel: PermissionViewModel by lazy { createViewModel(PermissionViewModel::class.java) }
    internal val zanCaiViewModel: ZanCaiViewModel by lazy { createViewModel(ZanCaiViewModel::class.java) }
    internal val topicListViewModel: TopicListViewModel by lazy { createViewModel(TopicListViewModel::class.java) }
    private val shareViewModel: ShareViewModel by lazy { createViewModel(ShareViewModel::class.java) }

    /**
     * Passed as the payload in notifyItemChanged for like, dislike and share count changes, so a
     * payload-aware bind can tell these count-only updates from full row changes.
     */
    private val payLoadsZanCai = "payLoadsZanCai"

    //付费引导
    var payGuidePosition = -1
    /**
     * Set together with payGuidePosition in onPermissionRequired and cleared in hidePayGuide;
     * payGuidePosition stays -1 while no guide is shown, and the scroll listener hides the guide
     * once its row leaves the screen.
     */
    var payGuideView: CustomPayGuideView? = null

    internal val complexAdapter: ComplexAdapter by lazy(AdapterFactory(this))

    // 列表子控件点击
    internal val complexChildClickListener: View.OnClickListener by lazy {
        // One listener shared by row children; the row data travels in the view's tag, not in the
        // adapter position.
        View.OnClickListener { childView ->
            when (childView.id) {
                R.id.root_recommend_area -> {
                    // The tag must be a Place; any other tag is ignored, while a Place whose id is
                    // null fails at the !! conversion.
                    val place = childView.tag as? Place
                    if (place != null) {
                        openVideoDetailById(place.id?.toLong()!!)
                    }
                }
                // The tag is passed as a UserBean, or null when it holds something else; the
                // follow or unfollow decision is left to handleRelationClick.
                R.id.tv_recommend_attention_author -> {
                    UserRelationViewModel.handleRelationClick(
                        requireActivity(),
                        userRelationViewModel,
                        childView.tag as? UserBean
                    )
                }
            }
        }
    }

    // 播放控制
    var playingPosition = -1
    /**
     * Post to bring back into view after returning from playback; onVideoEvent sets it,
     * playPendingVideo consumes and clears it, and the delete observer checks it.
     */
    var pendingPost: RecommendBean.ListBean? = null
        private set
    // 滚动中出现的位置 等滚动停止后再上报
    private var pendingPositions = ArrayList<Int>()

    // 当前卡片的播放容器
    var currentItemView: View? = null
        /**
         * The mCardView container of the row named by the last ItemChangeEvent; drag events change
         * its alpha, and playPendingVideo and onItemChangeEvent restore it to 1.
         */
        private set

    // 骨架屏
    private var skeletonScreen: SkeletonScreen? = null
    /**
     * True only while the skeleton built in loadData is on screen; the first hide clears it so
     * hide is not repeated.
     */
    private var skeletonShown = false
    /**
     * Cleared on the first loading call of loadData; onDomainChecked will not reload until this
     * has happened.
     */
    private var isFirstLoad = true

    /**
     * Removed from the RecyclerView's callbacks in onDestroyView, so a posted runnable does not
     * run against a destroyed view.
     */
    internal var pendingRunnable: Runnable? = null

    companion object {
        /**
         * Packs the three values under the keys that initialize reads back; a null userId is
         * stored as null and later read as 0L.
         */
        fun newInstance(complexType: String, userId: Long?, keyWord: String?): ComplexPostFragment {
            val fragment = ComplexPostFragment()
            val bundle = bundleOf(
                "complex_type" to complexType,
                "complex_user_id" to userId,
                "complex_key_word" to keyWord
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 播放返回列表时等待定位的视频
     */
    private fun playPendingVideo() {
        // Nothing to do unless a post is pending; findPositionOf gives an adapter position that
        // counts header rows.
        val post = pendingPost ?: return
        val position = findPositionOf(post)
        if (position != null) {
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()
            // Scrolls only when the target row is outside the visible range, placing it 120 pixels
            // below the top.
            if (firstPosition > position || lastPosition < position) {
                layoutManager.scrollToPositionWithOffset(position, 120)
            }
            playingPosition = position
            // Posted so the row's view exists after the scroll has been laid out; if the row has
            // no player the current player is paused instead of left playing off-screen.
            recyclerView?.post {
                val item = layoutManager.findViewByPosition(position)
                val itemPlayer = item?.findViewById<NormalStdPlayer>(R.id.mCardView)
                if (itemPlayer != null) {
                    itemPlayer.attachPlayer()
                    player = itemPlayer
                } else {
                    CurrentPlayer.getCurrent()?.pause()
                }
            }
        } else {
            CurrentPlayer.getCurrent()?.pause()
        }
        // Restores the card hidden by drag events 10 ms later, after the scroll or attach above
        // has had a chance to run.
        currentItemView?.postDelayed({
            currentItemView?.alpha = 1f
        }, 10L)
        // Cleared at the end, so each pending post is handled at most once whether or not its row
        // was found.
        pendingPost = null
    }

    override fun initialize() {
        super.initialize()
        // 添加订阅
        EventBus.getDefault().register(this)
        userId = arguments?.getLong("complex_user_id")
        keyWord = arguments?.getString("complex_key_word")
        complexType = arguments?.getString("complex_type")

        // refresh and reset run before the adapter and layout manager are attached to the
        // RecyclerView.
        refresh()
        reset()
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = complexAdapter
        // Keeps four off-screen rows cached, so short scrolls back do not rebind their players.
        recyclerView?.setItemViewCacheSize(4)
        setEmptyAdapter(complexAdapter)

        // Both listeners are removed again in onDestroyView; they feed exposure reporting,
        // load-more, and player and pay-guide cleanup.
        recyclerView?.addOnChildAttachStateChangeListener(childAttachListener)
        recyclerView?.addOnScrollListener(scrollChangeListener)

        // 判断当前key对应的 数据提供者
        when (complexType) {
            "data_home_follow" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = AttentionFeed()
                // Non-VIP users see the no-follow header at once; the page observer later adds or
                // removes it from AttentionFeed.loaded.
                if (!AppPreferences.isVip()) {
                    complexAdapter.addHeaderView(noFollowHeader)
                }
            }
            // 话题 page_sort["created_at"-最新,"watch_count"-热度]
            "data_type_tag_post_hot" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = ProfileFeedModel("watch_count")
            }
            "data_type_tag_post_new" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = ProfileFeedModel("created_at")
            }
            // 我的-收藏
            "user_collection_post" -> {
                uniqueKey = DataShareManager.getInstance().createKey(userId.toString())
                dataProvider = RecommendFeed2()
            }
            "data_not_join_fans_post_pay" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = PostContentProvider()
            }
            // 搜索
            "search_complex_all" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = SearchFeedModel().apply { type = 1 }
            }
            "user_post_free" -> {
                uniqueKey = DataShareManager.getInstance().createKey(userId.toString())
                // The three TimelinePageLoader feeds (1, 0, 2) for user posts all turn
                // pull-to-refresh off.
                dataProvider = TimelinePageLoader(1)
                refreshLayout?.setEnableRefresh(false)
            }
            "user_add_eye_post" -> {
                uniqueKey = DataShareManager.getInstance().createKey(userId.toString())
                dataProvider = EyePostFeed()
            }
            "data_home_dynamic" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = DynamicRecommendProvider()
                // 加入addHeader
                dynamicHeader.bind(requireActivity(), dynamicViewModel, userRelationViewModel)
                // The header reports loaded follow ids; the provider is then marked loadable with
                // those ids and onDestroy is called to fetch again, and the header is put back at
                // index 0.
                dynamicHeader.setOnCallBackListener(object : DynamicHeader.Callback {
                    override fun onFollowUsersLoaded(userId: ArrayList<String>) {
                        (dataProvider as DynamicRecommendProvider).canLoad = true
                        (dataProvider as DynamicRecommendProvider).userIds = userId
                        // 根据用户id 重新获取数据
                        dataProvider?.onDestroy()
                        complexAdapter.setHeaderView(dynamicHeader, 0)
                    }

                    // The header's empty-state flag is copied into the provider's hasMore.
                    override fun onEmptyStateChanged(isSelect: Boolean) {
                        (dataProvider as DynamicRecommendProvider).hasMore = isSelect
                    }
                })
            }
            // 我的、他的等共用
            "user_post" -> {
                uniqueKey = DataShareManager.getInstance().createKey(userId.toString())
                dataProvider = TimelinePageLoader(0)
                refreshLayout?.setEnableRefresh(false)
            }
            "search_video_post" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = SearchFeedModel().apply { type = 3 }
            }
            "user_post_pay" -> {
                uniqueKey = DataShareManager.getInstance().createKey(userId.toString())
                dataProvider = TimelinePageLoader(2)
                refreshLayout?.setEnableRefresh(false)
            }
            // 我的-历史
            "user_history_post" -> {
                uniqueKey = DataShareManager.getInstance().createKey(userId.toString())
                dataProvider = LatestFeed()
            }
            // 话题用
            "data_type_topic_detail_VIDEO" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = DynamicFeedModel("VIDEO")
            }
            "data_type_topic_detail_image" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = DynamicFeedModel("IMAGE")
            }
            "search_photo_post" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = SearchFeedModel().apply { type = 4 }
            }
            "data_home_navigation" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = RecommendFeed()
            }
            "data_type_topic_detail_dynamic" -> {
                uniqueKey = DataShareManager.getInstance().createKey(keyWord.toString())
                dataProvider = DynamicFeedModel("DYNAMIC")
            }
        }

        // Precondition: complexType matched one of the branches above; otherwise dataProvider is
        // null here and the !! throws.
        DataShareManager.getInstance().register(uniqueKey, dataProvider!!)
        dataProvider?.setCursorAndToken(userId, keyWord)
        dataProvider?.bindLifecycle(this.lifecycle)
        // The adapter starts with whatever the provider already holds, so a feed revisited under
        // the same key can show cached rows before any request.
        complexAdapter.setNewInstance(dataProvider?.getAllData())

        // 错误
        dataProvider?.getErrorData()?.observe(this) {
            // Errors without a throwable are wrapped in an ApiException so showError always gets
            // an exception, and the refresh spinner is always stopped.
            val throwable = it.throwable ?: ApiException(it)
            showError(throwable)
            finishRefresh()
        }

        // 正常返回
        dataProvider?.getPageLiveData()?.observe(this) { timeLinePage ->
            with(timeLinePage) {
                hasNext?.let {
                    setCurrentPage(it.toInt())
                }
                handleLoadMore(complexAdapter, list, false)
                hideProgressDialog()
                // Only while isLoading() reports true: the follow header is shown or hidden from
                // AttentionFeed.loaded, and the player is reset on the next frame.
                if (isLoading()) {
                    if (dataProvider is AttentionFeed) {
                        with((dataProvider as AttentionFeed)) {
                            if (loaded) {
                                complexAdapter.removeHeaderView(noFollowHeader)
                            } else {
                                complexAdapter.addHeaderView(noFollowHeader)
                            }
                        }
                    }
                    recyclerView?.post {
                        stopPlayer()
                    }
                }
            }
        }

        observeShareData()
    }

    /**
     * 分享链接获取成功后 弹出复制框
     */
    private fun observeShareData() {
        // The link is the resolved host followed by the returned shareUrl, for example host "h"
        // and shareUrl "/p" give "h/p"; a null shareUrl is appended as the text "null".
        shareViewModel.resultLiveData?.observe(this) { response ->
            if (response.isSuccess) {
                val host = HostManager.getInstance().resolveUrl("", 1)
                val shareUrl = response?.data?.shareUrl
                val link = "$host$shareUrl"
                val dialog = CopyDialog()
                dialog.setContent(link)
                dialog.showDialog(childFragmentManager)
            } else {
                ToastUtils.showShort(getString(R.string.share_no_intent))
            }
        }
    }

    /**
     * Empty on purpose: initialize does the setup and onLazyLoad starts the data.
     */
    override fun onLazyInitialize() {}

    override fun onLazyLoad() {
        loadData()
    }

    /**
     * On a loading call, the first one shows a three-row shimmer skeleton bound to the adapter;
     * later loading calls reuse the existing skeleton screen.
     */
    override fun loadData() {
        if (isLoading()) {
            isFirstLoad = false
            if (skeletonScreen == null) {
                skeletonShown = true
                skeletonScreen = Skeleton.bind(recyclerView)
                    .adapter(complexAdapter)
                    .shimmer(true)
                    .angle(0)
                    .color(R.color.color_f7f7f7)
                    .frozen(true)
                    .duration(1200)
                    .count(3)
                    .load(R.layout.skeleton_home_post)
                    .show()
            }
            // The home dynamic feed loads through autoRefresh so its header is reset too; other
            // feeds call dataProvider.onDestroy, the same call the dynamic header uses to fetch
            // again.
            if (keyWord == "home_dynamic") {
                refreshLayout?.autoRefresh()
            } else {
                dataProvider?.onDestroy()
            }
        } else {
            // Calls that are not loading ones go to dataProvider.onCreate instead.
            dataProvider?.onCreate()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_refresh_layout

    /**
     * Tells MainActivity the last visible row each time the page returns.
     */
    override fun onResume() {
        super.onResume()
        reportLastVisiblePosition()
    }

    /**
     * Hides the skeleton once when data arrives; skeletonShown is cleared before hide so a second
     * call does nothing.
     */
    override fun hideProgressDialog() {
        super.hideProgressDialog()
        if (skeletonShown) {
            skeletonScreen?.let {
                skeletonShown = false
                it.hide()
            }
        }
    }

    /**
     * A failed request also removes the skeleton, and shows empty view 13 only when the provider
     * holds no rows, so cached rows stay on screen.
     */
    override fun onApiException(exception: ApiException) {
        super.onApiException(exception)
        if (skeletonShown) {
            skeletonShown = false
            skeletonScreen?.hide()
        }
        if (dataProvider?.getAllData().isNullOrEmpty()) {
            setEmptyView(complexAdapter, 13)
        }
    }

    override fun onDomainChecked(isChecked: Boolean) {
        super.onDomainChecked(isChecked)
        if (isChecked) {
            /**
             * 如果当前页面可见 并且数据为空的时候 才进行网络请求
             */
            if (this.lifecycle.currentState == Lifecycle.State.RESUMED && complexAdapter.data.isEmpty()
                && !isFirstLoad && !skeletonShown
            ) {
                loadData()
            }
        }
    }

    override fun onDestroyView() {
        // 移除订阅
        EventBus.getDefault().unregister(this)
        DataShareManager.getInstance().unregister(uniqueKey)
        recyclerView?.removeCallbacks(pendingRunnable)
        recyclerView?.removeOnChildAttachStateChangeListener(childAttachListener)
        recyclerView?.removeOnScrollListener(scrollChangeListener)
        // Dropped so the next loadData builds a new skeleton bound to the new view.
        skeletonScreen = null
        super.onDestroyView()
    }

    /** The home dynamic feed reloads its header with each refresh (onReload). */
    override fun onRefresh() {
        if (keyWord == "home_dynamic") onReload() else super.onRefresh()
    }

    /**
     * 点击刷新按钮 如果是首页-dynamic 刷新头部
     */
    override fun onReload() {
        // Besides the base reload, the dynamic header is marked first-timed and reset, so it
        // fetches its own data again.
        super.onReload()
        if (keyWord == "home_dynamic") {
            dynamicHeader.setFirstTimed(true)
            dynamicHeader.reset()
        }
    }

    /**
     * 处理返回事件
     */
    override fun handleBackPressed() {
        // A screenMode of 1 on the tracked player exits fullscreen; otherwise the callback is
        // disabled before back is re-dispatched, so the press reaches the activity instead of
        // returning here.
        val current = player
        if (current != null && 1 == current.screenMode) {
            current.exitFullscreen()
        } else {
            backPressedCallback.isEnabled = false
            requireActivity().onBackPressed()
        }
    }

    /**
     * 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemChangeEvent(event: ItemChangeEvent) {
        // 判断是否是同一个列表
        if (uniqueKey != event.uniqueName) {
            // Events from other lists are ignored.
            return
        }
        // Restores the previous card before switching currentItemView to the new row.
        currentItemView?.alpha = 1f
        val position = findPositionOf(event.bean)
        if (position == null) {
            return
        }
        val item = layoutManager.findViewByPosition(position)
        playingPosition = position
        // 判断滑动
        val firstCompletelyPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // The scroll happens only when the row is not fully visible, with the same 120 pixel
        // offset as playPendingVideo.
        if (playingPosition >= 0) {
            if (firstCompletelyPosition > playingPosition || lastCompletelyPosition < playingPosition) {
                layoutManager.scrollToPositionWithOffset(playingPosition, 120)
            }
        }

        currentItemView = item?.findViewById<ViewGroup>(R.id.mCardView)

        // 自动加载
        if (complexAdapter.itemCount - position <= 3) {
            if (complexAdapter.loadMoreModule.isEnableLoadMore) {
                showEmptyView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFansGroupsStatusEvent(event: FansGroupsStatusEvent) {
        // Only payStatusType 3 is handled: every post by that user gets privilege and joined-group
        // flags, then the whole list is rebound.
        if (event.payStatusType == 3) {
            for (bean in complexAdapter.data) {
                if (bean.post?.user?.id != event.userId) {
                    continue
                }
                bean.post?.setPrivilege(true)
                bean.post?.setHasJoinedFansGroup(true)
            }
            complexAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 权限校验
     */
    internal fun checkPermission(bean: RecommendBean.ListBean?) {
        // A null bean is skipped; otherwise a browser record is added for the post.
        if (bean != null) {
            permissionViewModel.addBrowserRecord(bean)
        }
    }

    /**
     * 登录状态改变
     */
    override fun onLoginChanged() {
        // A login change reloads the list through the base refresh.
        refresh()
    }

    /**
     * 是否是相同tab刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeTabRefreshClickEvent(event: HomeTabRefreshClickEvent) {
        // Only a MainActivity host reacts, and only the resumed page scrolls to the top and
        // refreshes at once, so tabs in the background ignore the click.
        if (requireActivity() as? MainActivity == null) return

        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            recyclerView?.scrollToPosition(0)
            refreshLayout?.autoRefresh(0)
        }
    }

    internal fun showShareDialog(position: Int, item: View) {
        // Sharing needs a VIP account; others are sent to login and no dialog opens.
        if (!AppPreferences.isVip()) {
            LoginActivity.start(requireContext())
            return
        }
        val bean = complexAdapter.getItemOrNull(position)
        // The row is read by the position passed in, so a position with no row or no post opens
        // nothing.
        val post = bean?.post ?: return

        val shareEntity = ShareEntity("POST", post.id, post.isIsFavorite)

        val dialog = ShareDialogFragment.newInstance(shareEntity)
        dialog.show(childFragmentManager, "share")
        dialog.setOnItemClickListener(object : ShareDialogFragment.ShareActionListener {
            override fun onAction(index: String, shareUrl: String) {
                when (index) {
                    "collection" -> {
                        // The favorite flag taken when the dialog opened decides whether this adds
                        // or removes the favorite.
                        if (post.isIsFavorite) {
                            favoriteViewModel.removeFavorite(post.id)
                        } else {
                            favoriteViewModel.addFavorite(PostCollectionBean(post.id))
                        }
                    }
                    "report" -> {
                        val postId = post.id.toString()
                        val reportFragment = ReportDialogFragment.newInstance(postId, "1")
                        val path = ExposureHelper.getPageName(complexType, keyWord)
                        val postType = DataGatherManager.getInstance().mapRecommendType(post)
                        reportFragment.setGatherEvent(GatherEventBean(path, postId, postType))
                        reportFragment.show(childFragmentManager, "report_content")
                    }
                    "copy" -> {
                        val eventBus = EventBus.getDefault()
                        val path = ExposureHelper.getPageName(complexType, keyWord)
                        val postId = post.id.toString()
                        val postType = DataGatherManager.getInstance().mapRecommendType(post)
                        eventBus.post(ShareGatherEvent(GatherEventBean(path, postId, postType)))
                        val tvShareCount = item.findViewById<TextView>(R.id.tv_share)!!
                        complexAdapter.getItemOrNull(position)?.post?.let {
                            it.setShareCount(complexAdapter.getItemOrNull(position)?.post?.shareCount?.plus(1L)!!)
                        }
                        tvShareCount.text = NumberUtils.formatCount(complexAdapter.getItemOrNull(position)?.post?.shareCount!!)

                        copyToClipboard(requireContext(), shareUrl)
                        ToastUtils.showShort(getString(R.string.gkd_copy_success))
                        shareViewModel.addShareInsert(
                            PostShareBean(shareEntity.id, 6, getString(R.string.gkd_copy_link))
                        )
                        // Posted with isCurrentPage true, so this page's own
                        // onPostShareChangeEvent skips it and the count is not added twice.
                        EventBus.getDefault().post(PostShareChangeEvent(shareEntity.id, "copy", shareUrl, true))
                    }
                    "save" -> {
                        val tvShareCount = item.findViewById<TextView>(R.id.tv_share)!!
                        complexAdapter.getItemOrNull(position)?.post?.let {
                            it.setShareCount(complexAdapter.getItemOrNull(position)?.post?.shareCount?.plus(1L)!!)
                        }
                        tvShareCount.text = NumberUtils.formatCount(complexAdapter.getItemOrNull(position)?.post?.shareCount!!)
                        shareViewModel.addShareInsert(
                            PostShareBean(shareEntity.id, 6, getString(R.string.gkd_copy_link))
                        )
                        EventBus.getDefault().post(PostShareChangeEvent(shareEntity.id, "save", "", true))
                    }
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayStatusEvent(event: PayStatusEvent) {
        // Types 1 and 2 do nothing here; only type 3 with a pay bean changes rows.
        when (event.type) {
            1 -> {

            }
            2 -> {

            }
            3 -> {
                val payBean = event.bean ?: return
                when (payBean.type) {
                    // For pay type 2 each matching post gets privilege and the largest images pay
                    // order, and its row is rebound at data index plus header count.
                    2 -> {
                        val count = complexAdapter.data.size
                        for (i in 0 until count) {
                            val post = complexAdapter.data.getOrNull(i)?.post
                            if (post != null && post.id == payBean.id) {
                                post.setPrivilege(true)
                                post.setImagesPayOrder(Int.MAX_VALUE)
                                // Launched on the main dispatcher, so the notify runs after this
                                // handler returns and is dropped if the lifecycle scope is
                                // cancelled.
                                lifecycleScope.launch(Dispatchers.Main) {
                                    complexAdapter.notifyItemChanged(i + complexAdapter.headerLayoutCount)
                                }
                            }
                        }
                    }
                    // For pay type 3 matching posts get privilege and view permission -1, and the
                    // list is rebound only if at least one matched.
                    3 -> {
                        var hasFind = false
                        for (bean in complexAdapter.data) {
                            val post = bean.post
                            if (post != null && post.id == payBean.id) {
                                post.setPrivilege(true)
                                post.setPostViewPermission(-1)
                                hasFind = true
                            }
                        }
                        if (hasFind) {
                            complexAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPicturesClickEnvent(event: PicturesClickEvent) {
        // Types 0, 2 and 3 act only while the page is resumed, so hidden pages do not open dialogs
        // or screens.
        when (event.userChooseType) {
            0 -> {
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return
                }
                event.bean?.let {
                    permissionViewModel.checkPostCanView(it)
                }
            }
            2 -> {
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return
                }
                event.bean?.let {
                    val payDialog = (DiamondsPayDialog.Companion).newInstance(
                        0,
                        it,
                        it.id.toString(),
                        it.feeAmount.toString(),
                        false
                    )
                    payDialog.show(childFragmentManager, "DiamondsPayDialog")
                }
            }
            3 -> {
                // Type 3 checks login before the resumed state, so a hidden page can still send a
                // non-VIP user to login.
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(requireContext())
                    return
                }
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return
                }
                event.bean?.let {
                    // Fans group members go to the member screen, others to the join screen, both
                    // for the post's creator.
                    if (it.isHasJoinedFansGroup) {
                        FanGroupMemberActivity.start(requireContext(), 1, it.creatorId.toLong())
                    } else {
                        (FanGroupJoinActivity.Companion).start(requireContext(), it.creatorId.toLong())
                    }
                }
            }
            4 -> {
                // Type 4 fully unlocks matching posts; view permission 100 is the value
                // onPermissionRequired treats as playable at once.
                event.bean?.let { bean ->
                    var hasChanged = false
                    for (item in complexAdapter.data) {
                        val post = item.post
                        if (post != null) {
                            if (post.id == bean.id) {
                                post.setPrivilege(true)
                                post.setImagesPayOrder(Int.MAX_VALUE)
                                post.setHasDeductView(true)
                                post.setPostViewPermission(100)
                                post.setHasCheckPermission(true)
                                hasChanged = true
                            }
                        }
                    }
                    if (hasChanged) {
                        complexAdapter.notifyDataSetChanged()
                    }
                }
            }
            // Type 5 only rebinds the list.
            5 -> complexAdapter.notifyDataSetChanged()
            6 -> {
                val bean = event.bean ?: return
                // Free watch times are 0 when there is no user; 0 ends type 6 at once.
                val freeWatchTimes: Long = if (AppPreferences.getUserBean() != null) {
                    AppPreferences.getUserBean()?.freeWatchTimes!!
                } else {
                    0L
                }
                // Traced values: 3 becomes 2 and unlocks the clicked post; 1 becomes 0, unlocks
                // the clicked post and sets other unpaid type-2 posts to permission 2; -1 stays -1
                // and unlocks the clicked post.
                if (freeWatchTimes == 0L) {
                    return
                }
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    checkPermission(event.bean)
                    val remainTimes = freeWatchTimes - 1L
                    // -1 is kept out of this branch, so it never counts down.
                    if (remainTimes <= 0L && freeWatchTimes != -1L) {
                        if (AppPreferences.getUserBean() != null) {
                            AppPreferences.getUserBean()?.freeWatchTimes = 0L
                        }
                        var hasChanged = false
                        for (item in complexAdapter.data) {
                            val post = item.post
                            if (post != null) {
                                val id = post.id
                                if (post.type == 2) {
                                    if (id == bean.id) {
                                        post.setPrivilege(true)
                                        post.setImagesPayOrder(Int.MAX_VALUE)
                                        post.setHasDeductView(true)
                                        post.setPostViewPermission(100)
                                        post.setHasCheckPermission(true)
                                    } else if (!post.isHasDeductView) {
                                        if (AppPreferences.getUserBean() != null) {
                                            AppPreferences.getUserBean()?.freeWatchTimes = 0L
                                        }
                                        post.setPostViewPermission(2)
                                        post.setHasCheckPermission(true)
                                        post.setHasDeductView(false)
                                        hasChanged = true
                                    }
                                }
                            }
                        }
                        if (hasChanged) {
                            complexAdapter.notifyDataSetChanged()
                        }
                    } else {
                        // In this branch the stored count is updated and the clicked post
                        // unlocked, with no adapter notify here.
                        if (AppPreferences.getUserBean() != null) {
                            if (freeWatchTimes == -1L) {
                                AppPreferences.getUserBean()?.freeWatchTimes = freeWatchTimes
                            } else if (AppPreferences.getUserBean() != null) {
                                AppPreferences.getUserBean()?.freeWatchTimes = remainTimes
                            }
                        }
                        for (item in complexAdapter.data) {
                            val post = item.post
                            if (post != null) {
                                val id = post.id
                                if (post.type == 2 && id == bean.id) {
                                    post.setPrivilege(true)
                                    post.setImagesPayOrder(Int.MAX_VALUE)
                                    post.setHasDeductView(true)
                                    post.setPostViewPermission(100)
                                    post.setHasCheckPermission(true)
                                }
                            }
                        }
                    }
                }
            }
            7 -> {
                // Type 7 unlocks matching type-2 posts in the data only, without notifying the
                // adapter.
                event.bean?.let { bean ->
                    for (item in complexAdapter.data) {
                        val post = item.post
                        if (post != null) {
                            val id = post.id
                            if (post.type == 2 && id == bean.id) {
                                post.setPrivilege(true)
                                post.setImagesPayOrder(Int.MAX_VALUE)
                                post.setHasDeductView(true)
                                post.setPostViewPermission(100)
                                post.setHasCheckPermission(true)
                            }
                        }
                    }
                }
            }
            8 -> {
                // Type 8 acts only when free watch times are 0: every type-2 post is set to
                // permission 2, not deducted, and the list is rebound.
                if (event.bean != null) {
                    val freeWatchTimes: Long = if (AppPreferences.getUserBean() != null) {
                        AppPreferences.getUserBean()?.freeWatchTimes!!
                    } else {
                        0L
                    }
                    if (freeWatchTimes == 0L) {
                        var hasChanged = false
                        for (item in complexAdapter.data) {
                            val post = item.post
                            if (post != null && post.type == 2) {
                                if (AppPreferences.getUserBean() != null) {
                                    AppPreferences.getUserBean()?.freeWatchTimes = 0L
                                }
                                post.setPostViewPermission(2)
                                post.setHasCheckPermission(true)
                                post.setHasDeductView(false)
                                hasChanged = true
                            }
                        }
                        if (hasChanged) {
                            complexAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * 点赞和点踩会有多个地方发送这个事件 注意线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onPostZanCaiChangeEvent(event: PostZanCaiChangeEvent) {
        // Runs on the main thread with priority 1, so it is delivered before lower-priority
        // subscribers in the same thread mode. The counts are edited on the main thread, and the
        // adapter notification is launched on Main.
        val size = complexAdapter.data.size
        // Each matching row is updated; liking a disliked post also undoes the dislike, so
        // digCount 5 and buryCount 2 become 6 and 1.
        for (i in 0 until size) {
            val post = complexAdapter.data.getOrNull(i)?.post ?: continue
            if (post.id == event.postId) {
                // Action 1 changes the like state; any other action changes the dislike state in
                // the mirror way.
                if (event.action == 1) {
                    post.setIsDig(event.result)
                    if (event.result) {
                        post.setDigCount(post.digCount + 1L)
                        if (post.isIsBury) {
                            post.setIsBury(false)
                            post.setBuryCount(post.buryCount - 1L)
                        }
                    } else {
                        post.setDigCount(post.digCount - 1L)
                    }
                } else {
                    post.setIsBury(event.result)
                    if (event.result) {
                        post.setBuryCount(post.buryCount + 1L)
                        if (post.isIsDig) {
                            post.setIsDig(false)
                            post.setDigCount(post.digCount - 1L)
                        }
                    } else {
                        post.setBuryCount(post.buryCount - 1L)
                    }
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    // Rebinds only this row with the count payload, at data index plus header
                    // count.
                    complexAdapter.notifyItemChanged(i + complexAdapter.headerLayoutCount, payLoadsZanCai)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipStatusEvent(event: VipStatusEvent) {
        // Only type 3 with payType 2 is handled: every post loses its checked flag and gets view
        // permission -1, then the list is rebound.
        when (event.type) {
            3 -> {
                when (event.payType) {
                    // vip
                    2 -> {
                        for (bean in complexAdapter.data) {
                            bean.post?.setHasCheckPermission(false)
                            bean.post?.setPostViewPermission(-1)
                        }
                        complexAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 其他页面分享成功 -> 修改item分享数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostShareChangeEvent(event: PostShareChangeEvent) {
        // Only shares from other pages count here, and a null flag is skipped too; this page
        // already added its own share in showShareDialog.
        if (event.isCurrentPage == false) {
            val count = complexAdapter.data.size
            for (i in 0 until count) {
                val post = complexAdapter.data.getOrNull(i)?.post
                if (post != null && post.id == event.postId) {
                    post.setShareCount(post.shareCount + 1L)
                    lifecycleScope.launch(Dispatchers.Main) {
                        complexAdapter.notifyItemChanged(i + complexAdapter.headerLayoutCount, payLoadsZanCai)
                    }
                }
            }
        }
    }

    /**
     * 有关话题关注的变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicFollowChangeEvent(event: TopicFollowChangeEvent) {
        // changedPosition holds an adapter position; -1 means no topic changed.
        var changedPosition = -1
        var index = 0
        for (bean in complexAdapter.data) {
            if (bean.searchTopics != null) {
                for (topic in bean.searchTopics) {
                    // Relation 3 sets the topic followed by followId; any other relation clears it
                    // by cancelFollowId.
                    if (3 == event.followStatusBean.relation) {
                        if (topic.id != event.followStatusBean.followId) {
                            continue
                        }
                        topic.isFollow = true
                    } else {
                        if (topic.id != event.followStatusBean?.cancelFollowId) {
                            continue
                        }
                        topic.isFollow = false
                    }
                    changedPosition = index + complexAdapter.headerLayoutCount
                    // The break leaves only the topic loop; the row scan goes on, and
                    // changedPosition ends at the last matching row, the single row notified.
                    break
                }
            }
            index++
        }
        if (changedPosition >= 0) {
            complexAdapter.notifyItemChanged(changedPosition)
        }
    }

    /**
     * Sticky, so the last posted event is also delivered when initialize registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserFollowChangeEvent(event: UserFollowChangeEvent) {
        // The target id is picked in order: followId, then cancelFollowId, then blackId, then
        // cancelBlackId, which may still be null.
        val targetId: Long? = when {
            event.followStatusBean.followId != null -> event.followStatusBean.followId
            event.followStatusBean.cancelFollowId != null -> event.followStatusBean.cancelFollowId
            event.followStatusBean.blackId != null -> event.followStatusBean.blackId
            else -> event.followStatusBean.cancelBlackId
        }
        // The dynamic header gets every event, even one with no target id.
        if (keyWord == "home_dynamic") {
            dynamicHeader.onUserFollowChange(event)
        }
        if (targetId != null) {
            // The new relation is copied to each place a user can appear in a row: post author,
            // top10, hot recommend, hot author places and search users.
            for (bean in complexAdapter.data) {
                bean.post?.user?.let { user ->
                    if (user.id == targetId) {
                        user.relation = event.followStatusBean.relation
                    }
                }
                bean.top10?.let { topList ->
                    for (top in topList) {
                        if (top.user.id != targetId) {
                            continue
                        }
                        top.user.relation = event.followStatusBean.relation
                    }
                }
                bean.hotRecommend?.let { hotRecommend ->
                    if (hotRecommend.userCreatorVO?.id == targetId) {
                        hotRecommend.userCreatorVO?.relation = event.followStatusBean.relation
                    }
                }
                bean.hotAuthorOnly?.userPlaces?.let { userPlaces ->
                    for (user in userPlaces) {
                        if (user.id != targetId) {
                            continue
                        }
                        user.relation = event.followStatusBean.relation
                    }
                }
                bean.searchUsers?.let { searchUsers ->
                    for (user in searchUsers) {
                        if (user.id != targetId) {
                            continue
                        }
                        user.relation = event.followStatusBean.relation
                    }
                }
            }
            // The whole list is rebound whenever a target id exists, even if no row held that
            // user.
            complexAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onUserUnFollowChangeEvent(event: UserUnFollowChangeEvent) {
        // Delivered on a background thread, and only the dynamic home feed forwards it to its
        // header.
        if (keyWord == "home_dynamic") {
            dynamicHeader.onUserUnFollowChange(event)
        }
    }

    /**
     * 收藏/取消的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostFavoriteChangeEvent(event: PostFavoriteChangeEvent) {
        //我的收藏页 取消收藏要移除
        val isMyFavorite = "user_collection_post" == complexType
        // On the collection page an unfavorite removes the first row with that post id.
        if (isMyFavorite && !event.isFavorite) {
            if (complexAdapter.data.size > 0) {
                val dataIndex = complexAdapter.data.indexOfFirst { it.post?.id == event.postId }
                val bean = complexAdapter.data.getOrNull(dataIndex)
                if (bean != null) {
                    val removedPosition = dataIndex + complexAdapter.headerLayoutCount
                    complexAdapter.remove(bean)
                    // Both values are adapter positions counting headers, so a player on the
                    // removed row is reset and paused on the next frame.
                    if (playingPosition == removedPosition) {
                        stopPlayer()
                        recyclerView?.post { CurrentPlayer.getCurrent()?.pause() }
                    }
                }
            }
        } else if (event.isFavorite) {
            // A favorite marks every matching row and shows one toast per match.
            val count = complexAdapter.data.size
            for (i in 0 until count) {
                val bean = complexAdapter.data.getOrNull(i)

                if (bean?.post?.id == event.postId) {
                    val listBean = complexAdapter.data.getOrNull(i)
                    listBean?.post?.setIsFavorite(true)
                    ToastUtils.showShort(getString(R.string.gkd_collect_success))
                }
            }
        } else {
            // On other pages an unfavorite only clears the flag on matching rows, with a toast per
            // match.
            val listSize = complexAdapter.data.size
            for (i in 0 until listSize) {
                val bean = complexAdapter.data.getOrNull(i)
                if (bean?.post?.id == event.postId) {
                    val listBean = complexAdapter.data.getOrNull(i)
                    listBean?.post?.setIsFavorite(false)
                    ToastUtils.showShort(getString(R.string.gkd_collected_cancel))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoDragStatusEvent(event: VideoDragStatusEvent) {
        // Only drags started from this list change the card.
        if (uniqueKey != event.uniqueName) {
            return
        }
        // While dragging the card is hidden; at the end it is shown again unless the drag closed,
        // which keeps it hidden.
        currentItemView?.alpha = if (!event.isEnd) {
            0f
        } else if (!event.isClose) {
            1f
        } else {
            0f
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoEvent(event: VideoPlayBackEvent) {
        // An event from another list clears any pending post here.
        if (uniqueKey != event.uniqueName) {
            pendingPost = null
            return
        }
        if (event.bean != null) {
            pendingPost = event.bean
            // Without a share animation the post is played on the next frame; with one it is only
            // stored in pendingPost.
            if (!event.hasShareAnimator) {
                recyclerView?.post { playPendingVideo() }
            }
        } else {
            pendingPost = null
        }
    }

    private val scrollChangeListener: RecyclerView.OnScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When scrolling stops, queued exposures are reported first and then a visible
                // video is looked for.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    flushPendingPositions()
                    //滑动停止后 自动查找可播放的视频
                    VideoAutoPlayHelper.playVisibleVideo(lifecycle, complexAdapter, layoutManager)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The last visible position is sent on every scroll step.
                reportLastVisiblePosition()

                // 获取当前滑动位置
                val firstPosition = layoutManager.findFirstVisibleItemPosition()
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                // 接近底部时加载更多
                if (firstPosition == complexAdapter.data.size - 2 && getLoadMoreStatus() == 1
                    && firstPosition != lastScrollPosition
                ) {
                    lastScrollPosition = firstPosition
                    showEmptyView()
                }

                // 控制播放器
                if (player != null) {
                    // 滑出可见范围 停止播放
                    if (firstPosition > playingPosition || lastPosition < playingPosition) {
                        stopPlayer()
                    }
                }

                // 控制付费提示
                if (payGuideView != null) {
                    // 滑出可见范围 释放它
                    if (firstPosition > payGuidePosition || lastPosition < payGuidePosition) {
                        hidePayGuide()
                    }
                }
            }
        }
    }

    // 列表静止时直接上报出现的条目 滚动中则先记下位置
    private val childAttachListener: RecyclerView.OnChildAttachStateChangeListener by lazy {
        object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val position = layoutManager.getPosition(view)
                // Rows attached while the list is still report their exposure at once; failures
                // are swallowed so reporting never breaks layout.
                if (recyclerView != null && recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        ExposureHelper.reportExposure(complexAdapter, complexType, keyWord, position)
                    } catch (e: Exception) {
                    }
                } else if (!pendingPositions.contains(position)) {
                    pendingPositions.add(position)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                val position = layoutManager.getPosition(view)
                // A row that scrolls out before the list stops is removed from the queue, so it is
                // never reported.
                val index = pendingPositions.indexOf(position)
                if (index >= 0 && pendingPositions.size > index) {
                    pendingPositions.removeAt(index)
                }
            }
        }
    }

    // 上报滚动中记下的位置
    private fun flushPendingPositions() {
        // Reports every queued position, skipping failures, then empties the queue.
        for (index in pendingPositions) {
            try {
                ExposureHelper.reportExposure(complexAdapter, complexType, keyWord, index)
            } catch (ex: Exception) {
            }
        }
        pendingPositions.clear()
    }

    internal fun isTagPostType(): Boolean {
        // True only for the two tag post feeds, where short videos open in SmallVideoActivity.
        return "data_type_tag_post_hot" == complexType || "data_type_tag_post_new" == complexType
    }

    /**
     * Only a MainActivity host receives the position; other hosts are skipped.
     */
    private fun reportLastVisiblePosition() {
        (requireActivity() as? MainActivity)?.updateScrollPosition(layoutManager.findLastVisibleItemPosition())
    }

    override fun onFullscreenChanged(view: StandardPlayerView?, isFocus: Boolean) {
        // Back is caught only while the tracked player has fullscreen focus, so handleBackPressed
        // can leave fullscreen first.
        backPressedCallback.isEnabled = isFocus && view == player
    }

    /**
     * true - 隐藏卡片上的信息
     */
    override fun onPlayStateChanged(view: StandardPlayerView?, isInList: Boolean) {
        // The card's top and body views are found through the player's parent view.
        val parent = view?.parent as? ViewGroup
        val rightLayout = parent?.findViewById<View>(R.id.ll_top)
        val leftLayout = parent?.findViewById<View>(R.id.ll_body)
        if (isInList) {
            // A browser record is added only for posts not yet deducted, then the card info is
            // hidden.
            val bean = view?.getTag(R.id.drawee_view) as? RecommendBean.ListBean
            if (bean != null && !bean.isHasDeductView) {
                permissionViewModel.addBrowserRecord(bean)
            }
            leftLayout?.visibility = View.GONE
            rightLayout?.visibility = View.GONE
        } else {
            rightLayout?.visibility = View.VISIBLE
            leftLayout?.visibility = View.VISIBLE
        }
    }

    override fun onPermissionRequired(view: StandardPlayerView?) {
        // 停止之前的播放
        stopPlayer()
        val bean = view?.getTag(R.id.drawee_view) as? RecommendBean.ListBean
        bean ?: return
        // Permission 1 asks for a view check, 2 and 3 show the pay guide on this row, 100 starts
        // playback; other values do nothing.
        when (bean.postViewPermission) {
            1 -> {
                permissionViewModel.checkPostCanView(bean)
            }
            2 -> {
                findPositionOf(bean)?.let {
                    // The old guide is hidden before the new row's guide is kept, so only one
                    // guide is tracked at a time.
                    hidePayGuide()
                    payGuidePosition = it
                    payGuideView = (view as? NormalStdPlayer)?.getPayGuideView()
                    payGuideView?.visibility = View.VISIBLE
                }
            }
            3 -> {
                findPositionOf(bean)?.let {
                    // 展示解锁引导
                    hidePayGuide()
                    payGuidePosition = it
                    payGuideView = (view as? NormalStdPlayer)?.getPayGuideView()
                    payGuideView?.visibility = View.VISIBLE
                }
            }
            100 -> {
                (view as? NormalStdPlayer)?.let {
                    // Permission 100 grants play, hides any guide and starts at once.
                    it.setHasPlayPermission(true)
                    hidePayGuide()
                    it.startPlaying()
                }
            }
        }
    }

    override fun onBeforePlay(view: StandardPlayerView?) {
        //记录当前播放的位置
        val bean = view?.getTag(R.id.drawee_view) as? RecommendBean.ListBean
        // Posts missing from this list leave player and playingPosition unchanged.
        bean ?: return
        val position = findPositionOf(bean)
        if (position != null) {
            playingPosition = position
            // The view is cast to NormalStdPlayer without a check.
            player = view as NormalStdPlayer
        }
    }

    override fun onViewClick(view: StandardPlayerView?, menuId: Int): Boolean {
        // Returning true means the click was handled here; false lets the player handle it as
        // well.
        when (menuId) {
            R.id.iv_share -> {
                val bean = view?.getTag(R.id.drawee_view) as? RecommendBean.ListBean
                if (bean != null) {
                    // The share is recorded on the server and a share gather event with page
                    // "postDetail" and type 3 is posted.
                    shareViewModel.addShareVideo(
                        PostShareBean(bean.id, 6, getString(R.string.gkd_copy_link))
                    )
                    EventBus.getDefault().post(
                        ShareGatherEvent(GatherEventBean("postDetail", bean.id.toString(), 3))
                    )
                }
                return true
            }
            R.id.iv_fullscreen -> {
                val bean = view?.getTag(R.id.drawee_view) as? RecommendBean.ListBean
                val avInfo = bean?.avInfo
                // Only portrait videos open the detail page, for example 720 by 1280; landscape
                // videos fall through and return false.
                if (avInfo != null && avInfo.height > avInfo.width) {
                    val position = findPositionOf(bean)
                    if (position != null) {
                        // The header count is removed because openVideoDetailAt indexes adapter
                        // data, not adapter rows.
                        openVideoDetailAt(position - complexAdapter.headerLayoutCount, true)
                        return true
                    }
                }
            }
            // 解锁引导点击回退
            R.id.tv_back -> {
                // The back click on the unlock guide records this player as current before
                // PostDetailEvent(1) is posted.
                onBeforePlay(view)
                EventBus.getDefault().post(PostDetailEvent(1))
            }
            R.id.ll_live -> {
                // Opens the detail for the tagged post and still returns false.
                openVideoDetail(view?.getTag(R.id.drawee_view) as? RecommendBean.ListBean)
            }
        }
        return false
    }

    override fun <T> handleLoadMore(
        adapter: BaseQuickAdapter<T, *>?,
        data: MutableList<T>?,
        isReload: Boolean
    ) {
        super.handleLoadMore(adapter, data, isReload)
        // Without a provider only the base handling runs.
        val provider = dataProvider ?: return
        if (keyWord == "home_dynamic") {
            // The dynamic header updates its empty state once recommended user ids exist.
            if ((dataProvider as DynamicRecommendProvider).recommendUserIds.size > 0) {
                dynamicHeader.updateEmptyState()
            }
        }
        //检查数据是否空
        if (provider.getAllData().isNullOrEmpty()) {
            setEmptyView(complexAdapter, 13)
        } else {
            if (data != null && data.size > 0 && adapter != null) {
                try {
                    // Start of the new page in adapter rows: 30 rows held, a 10-row page and 1
                    // header give 21, so only rows 21 to 30 are rebound.
                    val startIndex = provider.getAllData()!!.size - data.size + adapter.headerLayoutCount
                    // A start of 0 means this is the whole list, so playback is reset and
                    // everything is rebound.
                    if (startIndex > 0) {
                        adapter.notifyItemRangeChanged(startIndex, data.size)
                    } else {
                        stopPlayer()
                        adapter.notifyDataSetChanged()
                    }
                } catch (ee: Exception) {
                    stopPlayer()
                    adapter.notifyDataSetChanged()
                }
            }
            //自动查找可播放的视频
            recyclerView?.post {
                VideoAutoPlayHelper.playVisibleVideo(lifecycle, complexAdapter, layoutManager)
            }
        }
    }

    /**
     * 隐藏付费引导
     */
    fun hidePayGuide() {
        // Clears the tracked position and hides and drops the view, so the scroll listener stops
        // checking it.
        payGuidePosition = -1
        payGuideView?.visibility = View.GONE
        payGuideView = null
    }

    fun stopPlayerAt(position: Int) {
        // Only the row that is playing resets the player.
        if (position == playingPosition) {
            stopPlayer()
        }
    }

    fun stopPlayer() {
        // Clears the position first, then resets and drops the player, so scroll checks with
        // player null do nothing.
        playingPosition = -1
        player?.resetPlayer()
        player = null
    }

    internal fun findPositionOf(feed: RecommendBean.ListBean?): Int? {
        // Matches by uniqueCode and returns an adapter position counting headers, for example the
        // third row with one header gives 3; null when absent.
        if (feed == null) return null
        var index = 0
        for (bean in complexAdapter.data) {
            if (feed.uniqueCode == bean.post?.uniqueCode) return index + complexAdapter.headerLayoutCount
            index++
        }
        return null
    }

    internal fun openVideoDetailAt(position: Int, isFullScreen: Boolean, index: Int = 0) {
        // position is a data index; an out-of-range index or a row without a post opens nothing.
        val bean = complexAdapter.data.getOrNull(position)
        openVideoDetail(bean?.post, index)
    }

    private fun openVideoDetail(post: RecommendBean.ListBean?, index: Int = 0) {
        if (post == null) return
        // Short videos in the tag feeds open in SmallVideoActivity and leave the inline player
        // alone; all others release and reset it before the detail screen opens.
        if (isTagPostType() && VideoPlayerHelper.isShortVideo(post)) {
            SmallVideoActivity.start(context, post)
        } else {
            player?.releaseResources()
            stopPlayer()
            VideoDetailV3Activity.start(requireActivity(), post, -1L, true, false, index, true, null, null)
        }
    }

    private fun openVideoDetailById(id: Long) {
        // Opening by id alone always releases and resets the inline player before the detail
        // screen opens.
        player?.releaseResources()
        stopPlayer()
        VideoDetailV3Activity.start(requireActivity(), null, id, true, false, 0, true, null, null)
    }
}
