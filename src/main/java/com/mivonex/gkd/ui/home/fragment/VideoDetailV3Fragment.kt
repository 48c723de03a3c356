/*
 * Shows the detail screen for one post: a floating video player that can collapse, or a grid of up
 * to nine images, above a two-page pager of intro and comments. Setup runs in onLazyInitialize,
 * which reads the arguments bundle, lays out the status bar and header, then either binds the
 * bundled post or fetches it by id through VideoViewModel, whose observer calls setPost and
 * bindPost. bindPost is the central entry point and is reused when a recommended item is tapped;
 * only its isinit pass builds the pager and tab mediator. Access state lives in the mutable post
 * field: EventBus subscribers and PermissionViewModel observers change its permission flags, then
 * refreshPlayer or updateChargedImages redraws the player or grid. EventBus registration in
 * onLazyInitialize is paired with unregistration in onDestroyView.
 */
package com.mivonex.gkd.ui.home.fragment

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.bean.NineImgBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.dialog.JoinFansDialog
import com.mivonex.gkd.download.DownloadPost
import com.mivonex.gkd.download.MyDownloadDataBase
import com.mivonex.gkd.download.VideoDownloadManager
import com.mivonex.gkd.event.PicturesClickEvent
import com.mivonex.gkd.permission.PermissionResult
import com.mivonex.gkd.permission.PermissionViewModel
import com.mivonex.gkd.ui.home.activity.BigImagePreviewActivity
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.HomeImageUtils
import com.mivonex.gkd.utils.PayPermissionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.jzvd.PlayerEventListener
import cn.jzvd.audio.CurrentPlayer
import cn.jzvd.view.StandardPlayerView
import com.example.baselibrary.base.BaseActivity
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.ImageUrls
import com.example.swipelib.official.SwipeBackHelper
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.quatanix.basic.utils.ScreenKt
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseAppFragment
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dataGather.event.HomeViewGatherEvent
import com.mivonex.gkd.dataGather.DataGatherManager
import com.mivonex.gkd.dialog.JoinVipDialog
import com.mivonex.gkd.dialog.SealUpDialog
import com.mivonex.gkd.event.DeleteCommentEvent
import com.mivonex.gkd.event.FansGroupsStatusEvent
import com.mivonex.gkd.event.PayStatusEvent
import com.mivonex.gkd.event.PhotoViewEvent
import com.mivonex.gkd.event.PostDetailEvent
import com.mivonex.gkd.event.PostShareChangeEvent
import com.mivonex.gkd.event.VipStatusEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.helper2.VideoPlayerHelper
import com.mivonex.gkd.ui.comment.fragment.BottomSheetCommentDialog
import com.mivonex.gkd.ui.feedback.activity.FeedBackActivity
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity
import com.mivonex.gkd.ui.home.adapter.NineImgAdapter
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.main.activity.MainActivity
import com.mivonex.gkd.ui.my.activity.FanGroupJoinActivity
import com.mivonex.gkd.ui.my.activity.VipActivity
import com.mivonex.gkd.ui.reward.RewardDialog
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.utils.NotchUtil
import com.mivonex.gkd.utils.StringUtil
import com.mivonex.gkd.video.VideoViewModel
import com.mivonex.gkd.video.YoutubeVideoLayout
import com.mivonex.gkd.video.YoutubeVideoPlayer
import com.mivonex.gkd.widget.CustomPayGuideView
import com.mivonex.gkd.widget.OnDragListener
import com.mivonex.gkd.widget.GridOffsetItemDecoration
import kotlinx.android.synthetic.main.fragment_video_detail_v3.*
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CancelAdapt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频详情页
 */
class VideoDetailV3Fragment : BaseAppFragment<BasePresenter>(),
    View.OnClickListener, YoutubeVideoLayout.VideoAnimListener, PlayerEventListener,
    CancelAdapt {

    companion object {

        /**
         * Packs every parameter into the arguments bundle under fixed string keys that
         * onLazyInitialize reads back, so each key must match on both sides, including
         * "replay_comment_id" for replyCommentId. The bean is read back with getSerializable. A
         * postId of -1, the default, makes the screen bind the given bean directly instead of
         * fetching by id.
         */
        fun newInstance(
            bean: RecommendBean.ListBean?,
            postId: Long? = -1,
            isFullScreen: Boolean = true,
            hasBottomTab: Boolean = false,
            currentTab: Int = 0,
            isEnableFloat: Boolean = true,
            detailCommentId: Long? = null,
            replyCommentId: Long? = null
        ): VideoDetailV3Fragment = VideoDetailV3Fragment().apply {
            arguments = bundleOf(
                "POST_BEAN" to bean,
                "POST_ID" to postId,
                "IS_FULL_SCREEN" to isFullScreen,
                "HAS_BOTTOM_TAB" to hasBottomTab,
                "CURRENT_TAB" to currentTab,
                "IS_ENABLE_FLOAT" to isEnableFloat,
                "detail_comment_id" to detailCommentId,
                "replay_comment_id" to replyCommentId)
        }
    }

    /**
     * Notified from the layout's onClose handler, and only when the layout reports isClose as
     * true; both setters below store into the same field.
     */
    interface OnVideoMoveListener {
        fun onVideoMoved()
    }

    private var moveListener: OnVideoMoveListener? = null
    /**
     * The post being shown. bindPost and setPost replace it, and the event handlers change its
     * flags and counts in place, so whatever they set is what refreshPlayer, the image grid and
     * the counters read next.
     */
    private var post: RecommendBean.ListBean? = null
    private var leftFragment: LeftVideoDetailFragment? = null
    private var commentFragment: VideoCommentFragment? = null
    private var imageAdapter: NineImgAdapter? = null
    /**
     * When true, the video layout reserves 52 dp for a bottom tab bar, the animation callbacks
     * drive MainActivity's tab progress, and a finished collapse no longer finishes
     * VideoDetailV3Activity.
     */
    private var hasBottomTab = false
    /**
     * Page index that the first bindPost in onLazyInitialize selects after its 100 ms delay; later
     * rebinds choose their own index.
     */
    private var currentTab = 0

    /**
     * Taken from youtubeVideoLayout in setupVideoPlayer, so it stays null until a type 3 post has
     * been bound.
     */
    private var videoPlayer: YoutubeVideoPlayer? = null
    private var payGuideView: CustomPayGuideView? = null

    /**
     * Display size for grid images, computed by bindNineImages from the post's imageInfo and
     * reused when updateChargedImages and the click listener rebuild items; it stays 0 when
     * imageInfo is missing or has a non-positive side.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Forwarded to VideoCommentFragment.newInstance on the initial bind only.
     */
    private var detailCommentId: Long? = null
    private var replyCommentId: Long? = null

    private var tabMediator: TabLayoutMediator? = null
    /**
     * Backs the pager's item count and the tab labels; each initial bind clears it and adds two
     * titles, so positions 0 and 1 line up with leftFragment and commentFragment in the adapter.
     */
    private var tabTitles: MutableList<String> = mutableListOf()

    private var pagerAdapter: FragmentStateAdapter? = null

    /**
     * -1 means the bundle's bean is bound as is; any other value is fetched through
     * videoViewModel.
     */
    private var postId: Long = -1
    private var isFullScreen: Boolean = true
    /**
     * When false, closeVideo finishes the activity instead of animating to the collapsed state,
     * and the layout's enableScroll is turned off.
     */
    private var isEnableFloat = true

    /**
     * First accessed only when postId isn't -1, which is also when the observer is attached with
     * this fragment as owner. Each successful response that has data replaces post and rebinds
     * with the current isFullScreen and the default tab 0.
     */
    private val videoViewModel by lazy {
        val viewModel = createViewModel(VideoViewModel::class.java)
        viewModel.postDetailResult.observe(this, Observer<BaseResponse<RecommendBean.ListBean>> { response ->
            if (response.isSuccess && response.data != null) {
                setPost(response.data)
                bindPost(getPost(), isFullScreen)
            }
        })
        viewModel
    }

    /**
     * Has no overrides, so registering it in bindPost adds no behaviour on page changes.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {}

    /**
     * Built by PermissionViewModelInitializer, which attaches three LiveData observers at
     * creation. The first player callback, click or event that touches this property is therefore
     * what starts listening.
     */
    private val permissionViewModel by lazy {
        PermissionViewModelInitializer().invoke()
    }

    override fun getLayoutId(): Int = R.layout.fragment_video_detail_v3

    /**
     * The bundle must be read before the post-type branch and before bindPost, since both depend
     * on post, postId and the flags. The synthetic view accessors used here need the inflated
     * layout.
     */
    override fun onLazyInitialize() {
        SwipeBackHelper.enable(requireActivity())
        EventBus.getDefault().register(this)

        // 状态栏 padding
        if (activity != null && NotchUtil.isNotchScreen(activity)) {
            // On notch screens the status placeholder takes the status bar height and the video
            // layout gets the same offset; otherwise the placeholder is hidden and the offset is
            // 0.
            view_status?.visibility = View.VISIBLE
            val layoutParams = view_status?.layoutParams
            layoutParams?.height = ScreenKt.getStatusBarHeight()
            view_status?.layoutParams = layoutParams
            youtubeVideoLayout?.statusHeight = ScreenKt.getStatusBarHeight()
        } else {
            view_status?.visibility = View.GONE
            youtubeVideoLayout?.statusHeight = 0
        }

        // The back icon is placed the status bar height plus 12 dp from the top, on every screen
        // type.
        val layoutParams = icon_back.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = ScreenKt.getStatusBarHeight() + ScreenKt.dpToPx(12f)
        icon_back.layoutParams = layoutParams

        arguments?.let {
            post = it.getSerializable("POST_BEAN") as? RecommendBean.ListBean
            post = post?.clone()
            postId = it.getLong("POST_ID")
            isFullScreen = it.getBoolean("IS_FULL_SCREEN", true)
            hasBottomTab = it.getBoolean("HAS_BOTTOM_TAB", false)
            currentTab = it.getInt("CURRENT_TAB", 0)
            isEnableFloat = it.getBoolean("IS_ENABLE_FLOAT", true)
            // getLong returns 0 when the stored value is missing or isn't a long, so a null id
            // passed to newInstance comes back here as 0, not null.
            detailCommentId = it.getLong("detail_comment_id")
            replyCommentId = it.getLong("replay_comment_id")
        }

        // Ties the layout's drag scrolling to the floating flag read above.
        youtubeVideoLayout.enableScroll = isEnableFloat

        // All these views, and later the pay guide buttons, route into the single onClick below.
        icon_back.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        ll_comment_bottom.setOnClickListener(this)
        ll_comment.setOnClickListener(this)
        ll_reward.setOnClickListener(this)
        ll_share.setOnClickListener(this)
        guide_view.setOnClickListener(this)

        // One analytics event is sent per initialization, and only when the bundle carried a post;
        // posts fetched by id send nothing here.
        post?.let {
            EventBus.getDefault().post(
                HomeViewGatherEvent(
                    GatherEventBean("postDetail", it.id.toString(), DataGatherManager.getInstance().mapRecommendType(it)),
                    it.user?.id,
                    it.user?.isUploader))
        }

        // Type 3 posts get the video layout and the floating back icon. Any other type, including
        // a null post, hides the video and shows the padded header and the image grid.
        if (post?.type == 3) {
            rl_head.visibility = View.GONE
            icon_back.visibility = View.VISIBLE
            youtubeVideoLayout.visibility = View.VISIBLE
            rv_nine.visibility = View.GONE
        } else {
            view_status?.visibility = View.GONE
            val headParams = rl_head.layoutParams
            // The header grows by the status bar height and gets the same amount of extra top
            // padding, so its contents start below the bar. For example, 44 dp at 3x density is
            // 132 px; with a 72 px status bar the header becomes 204 px tall with 72 px more
            // padding.
            headParams.height = ScreenKt.dpToPx(44f) + ScreenKt.getStatusBarHeight()
            rl_head.layoutParams = headParams
            rl_head.setPadding(
                rl_head.paddingLeft,
                rl_head.paddingTop + ScreenKt.getStatusBarHeight(),
                rl_head.paddingRight,
                rl_head.paddingBottom)
            rl_head.visibility = View.VISIBLE
            icon_back.visibility = View.GONE
            youtubeVideoLayout.visibility = View.GONE
            rv_nine.visibility = View.VISIBLE
        }

        // Every drag is reported as consumed by returning true; it closes the video only when
        // floating is enabled.
        drag_back_layout.setDragBackListener(object : OnDragListener {
            override fun consumeDistance(dragDistance: Float): Boolean {
                if (isEnableFloat) {
                    closeVideo()
                }
                return true
            }
        })

        // With -1 the bundle bean is bound with the requested tab. Any other id, including 0 from
        // a null argument, is fetched, and the videoViewModel observer binds the result with tab
        // 0.
        if (postId == -1L) {
            bindPost(
                post,
                isfullscreen = isFullScreen,
                tabIndex = currentTab)
        } else {
            videoViewModel.getPostDetail(postId)
        }
    }

    override fun onLazyLoad() {}

    /**
     * Pairs the unregister with the register in onLazyInitialize and clears the layout's two
     * listeners that point back into this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        youtubeVideoLayout?.onVideoOpenStatusListener = null
        youtubeVideoLayout?.onVideoAnimListener = null
    }

    /**
     * When the player's screenMode is 1 the press only exits player fullscreen; any other mode
     * goes through closeVideo, which animates or finishes depending on isEnableFloat.
     */
    override fun handleBackPressed() {
        super.handleBackPressed()
        if (youtubeVideoLayout?.videoPlayer?.screenMode != 1) {
            closeVideo()
        } else {
            youtubeVideoLayout?.videoPlayer?.exitFullscreen()
        }
    }

    // ==================== 动画回调 ====================

    override fun onAnimEnd(progress: Float) {
        // After a collapse, a closed layout with no bottom tab finishes the activity only when the
        // host is VideoDetailV3Activity; in any other host the collapsed player stays.
        icon_back?.visibility = View.GONE
        bottom_video_layout?.translationY = progress
        if ((youtubeVideoLayout?.isClose == true) && !hasBottomTab) {
            if (activity is VideoDetailV3Activity) {
                activity?.finish()
            }
        }
    }

    /**
     * Second animation phase: dark status bar icons, fully hidden bottom content, and the host's
     * bottom tab at full progress.
     */
    override fun onAnimSecond(progress: Float, percent: Float) {
        setStatusBarStyle(true)
        bottom_video_layout?.translationY = progress
        alpha_bottom_video_layout?.alpha = 0F
        if (hasBottomTab && activity is MainActivity) {
            (activity as? MainActivity)?.setBottomTabProgress(1f)
        }
    }

    /**
     * First animation phase fades with percent. At percent 0.4 the bottom content alpha is 0.6,
     * the dim overlay is 0.3, the status placeholder is 0.6, and MainActivity's tab progress is
     * 0.4.
     */
    override fun onAnimFirst(progress: Float, percent: Float) {
        bottom_video_layout?.translationY = progress
        alpha_bottom_video_layout?.alpha = 1 - percent
        view_alpha?.alpha = (1 - percent) / 2
        view_status?.alpha = 1 - percent
        if (hasBottomTab && activity is MainActivity) {
            (activity as? MainActivity)?.setBottomTabProgress(percent)
        }
    }

    /**
     * Restores the fully open state: the same values onAnimFirst gives at percent 0, with light
     * status bar icons and the back icon shown.
     */
    override fun onAnimStart() {
        icon_back?.visibility = View.VISIBLE
        bottom_video_layout?.translationY = 0F
        alpha_bottom_video_layout?.alpha = 1f
        view_alpha?.alpha = 0.5f
        view_status?.alpha = 1f
        setStatusBarStyle(false)
        if (hasBottomTab && activity is MainActivity) {
            (activity as? MainActivity)?.setBottomTabProgress(0f)
        }
    }

    override fun onFullscreenChanged(view: StandardPlayerView?, startPlay: Boolean) {
        super<PlayerEventListener>.onFullscreenChanged(view, startPlay)
        // Brings the back icon above the player again after each fullscreen change.
        icon_back?.bringToFront()
    }

    /**
     * When isHidden is true, the post that refreshPlayer stored under tag2 gets a browse record,
     * unless a free view was already deducted for it.
     */
    override fun onPlayStateChanged(view: StandardPlayerView?, isHidden: Boolean) {
        if (isHidden) {
            val tag = view?.getTag(R.id.tag2)
            if (tag is RecommendBean.ListBean) {
                if (!tag.isHasDeductView) {
                    permissionViewModel.addBrowserRecord(tag)
                }
            }
        }
    }

    override fun onBeforePlay(view: StandardPlayerView?) {}

    /**
     * The cache action is rebroadcast as PostDetailEvent(1); every id returns false.
     */
    override fun onViewClick(listener: StandardPlayerView?, id: Int): Boolean {
        if (id == R.id.action_cache) {
            EventBus.getDefault().post(PostDetailEvent(1))
        }
        return false
    }

    /**
     * Checks access for the tagged post; the answer comes back through viewPermissionLiveData,
     * observed in PermissionViewModelInitializer.
     */
    override fun onPermissionRequired(view: StandardPlayerView?) {
        val tag = view?.getTag(R.id.tag2)
        if (tag is RecommendBean.ListBean) {
            permissionViewModel.checkPostCanView(tag)
        }
    }

    fun setOnVideoMoveListener(listener: OnVideoMoveListener?) {
        moveListener = listener
    }

    fun setOnYoutubeVideoMoveListener(listener: OnVideoMoveListener) {
        moveListener = listener
    }

    fun getOnVideoMoveListener(): OnVideoMoveListener? = moveListener

    fun getPost(): RecommendBean.ListBean? = post

    fun setPost(newBean: RecommendBean.ListBean?) {
        post = newBean
    }

    fun scrollToFinishActivity() {
        (requireActivity() as? ToolbarActivity<*>)?.scrollToFinishActivity()
    }

    /**
     * Jumps the pager without animation, then asks the layout to animate open. bindPost passes its
     * isswitchtab as isShow and always true for the transition, leaving tabIndex at 0 here.
     */
    fun switchTab(isShow: Boolean = true, shouldTransition: Boolean = false, tabIndex: Int = 0) {
        video_viewpager?.setCurrentItem(tabIndex, false)
        youtubeVideoLayout?.animateToOpen(isShow, shouldTransition)
    }

    /**
     * Rebinds the whole screen to bean. With isinit true it builds both page fragments, the
     * adapter and the tab mediator; with false it only pushes the bean into the existing
     * fragments. Recommended-item taps use the false path to switch posts in place.
     */
    fun bindPost(
        bean: RecommendBean.ListBean?,
        isfullscreen: Boolean,
        isswitchtab: Boolean = true,
        isinit: Boolean = true,
        tabIndex: Int = 0
    ) {
        // isVideo is true only when the shared player's current URL equals this bean's uniqueCode.
        // Binding the post that is already playing therefore attaches the player, while any other
        // post pauses it in setupVideoPlayer.
        val playingCode = CurrentPlayer.getCurrent()?.getCurrentUrl()
        val isVideo = if (playingCode != null && bean?.uniqueCode != null) playingCode == bean.uniqueCode else false
        post = bean
        isFullScreen = isfullscreen

        // Video posts in fullscreen open the layout and take over the back press. Otherwise
        // closeVideo(false) runs, which finishes the activity when floating is disabled, and back
        // handling is released.
        if (bean?.type == 3) {
            setupVideoPlayer(isVideo)
            if (isfullscreen) {
                switchTab(isswitchtab, true)
                backPressedCallback.isEnabled = true
            } else {
                closeVideo(false)
                backPressedCallback.isEnabled = false
            }
        } else {
            bindNineImages()
        }

        // Both counters read from post, which was just set to bean above.
        updateShareCount()
        updateReward(bean)

        if (isinit) {
            commentFragment = VideoCommentFragment.newInstance(bean, detailCommentId, replyCommentId)
            commentFragment?.setCommentBean(bean)
            tabTitles.clear()
            tabTitles.add(getString(R.string.gkd_intro))
            tabTitles.add(getString(R.string.gkd_comment))
            leftFragment = LeftVideoDetailFragment.newInstance(bean)
            // Tapping a recommendation expands the app bar and rebinds in place with isinit false
            // and tab 0, so the pager, mediator and fragments built here are reused.
            leftFragment?.onRecommendItemClickListener = (object : LeftVideoDetailFragment.OnRecommendItemClickListener {
                override fun onRecommendItemClick(recommendBean: RecommendBean.ListBean?) {
                    app_bar_layout.setExpanded(true, false)
                    bindPost(
                        recommendBean,
                        isfullscreen = true,
                        isswitchtab = false,
                        isinit = false,
                        tabIndex = 0)
                }
            })

            // Positions 0 and 1 return the two fragments created just above; both are assigned
            // before the adapter can ask for them, which the !! relies on.
            pagerAdapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                override fun getItemCount(): Int = tabTitles.size
                override fun createFragment(position: Int): Fragment {
                    return when (position) {
                        0 -> leftFragment!!
                        1 -> commentFragment!!
                        else -> Fragment()
                    }
                }
            }
            video_viewpager?.adapter = pagerAdapter
            // Sets the initial styling: tab 0 bold and dark, tab 1 regular and grey. The selection
            // listener below restyles them on each change.
            tabMediator = TabLayoutMediator(video_tab_layout, video_viewpager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.setCustomView(R.layout.item_follow_tab)
                val mCurrentPosition = position
                val tabView = tab.customView
                val tvTitle = tabView?.findViewById<TextView>(R.id.tv_title)
                tvTitle?.text = tabTitles[position]
                if (0 == mCurrentPosition) {
                    tvTitle?.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                    tvTitle?.typeface = Typeface.DEFAULT_BOLD
                } else if (1 == mCurrentPosition) {
                    tvTitle?.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                    tvTitle?.typeface = Typeface.DEFAULT
                }
            })
            tabMediator?.attach()
            // Both positions share one style per state: bold and dark when selected, regular and
            // grey when unselected.
            video_tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val mCurrentPosition = tab?.position
                    val tvTitle = tab?.customView?.findViewById<TextView>(R.id.tv_title)
                    if (0 == mCurrentPosition) {
                        tvTitle?.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                        tvTitle?.typeface = Typeface.DEFAULT_BOLD
                    } else if (1 == mCurrentPosition) {
                        tvTitle?.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                        tvTitle?.typeface = Typeface.DEFAULT_BOLD
                    }
                }
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val mCurrentPosition = tab?.position
                    val tvTitle = tab?.customView?.findViewById<TextView>(R.id.tv_title)
                    if (0 == mCurrentPosition) {
                        tvTitle?.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                        tvTitle?.typeface = Typeface.DEFAULT
                    } else if (1 == mCurrentPosition) {
                        tvTitle?.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                        tvTitle?.typeface = Typeface.DEFAULT
                    }
                }
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
            video_viewpager?.registerOnPageChangeCallback(pageChangeCallback)
            // Posted so the tabs exist before their margins are set: the first gets 15 dp on the
            // left and the rest 30 dp. The range includes tabCount itself, for which getTabAt
            // returns null, so the null-safe calls do nothing on that pass.
            video_tab_layout.post {
                val tabCount = video_tab_layout.tabCount
                for (i in 0..tabCount) {
                    val tabAt = video_tab_layout.getTabAt(i)
                    val params = tabAt?.view?.layoutParams as? ViewGroup.MarginLayoutParams
                    if (0 == i) {
                        params?.leftMargin = ScreenKt.dpToPx(15f)
                    } else {
                        params?.leftMargin = ScreenKt.dpToPx(30f)
                    }
                    tabAt?.view?.layoutParams = params
                }
            }
        } else {
            // Reuses the existing pages: the intro page gets the new bean through updateFollow,
            // the comment page through setCommentBean, and the adapter is told its data changed.
            leftFragment?.updateFollow(bean)
            commentFragment?.setCommentBean(bean)
            pagerAdapter?.notifyDataSetChanged()
        }

        // Page selection is deferred 100 ms after binding; tabIndex picks the page, 0 for intro and 1
        // for comments.
        video_viewpager?.postDelayed({
            video_viewpager?.setCurrentItem(tabIndex, false)
        }, 100)

        // The first argument is not read by setCommentCount; a null commentCount leaves the
        // counters unchanged.
        setCommentCount(1, bean?.commentCount)

        // Image posts of type 2 report a photo view on every bind, initial or in place.
        if (bean?.type == 2) {
            EventBus.getDefault().post(PhotoViewEvent(GatherEventBean("postDetail", bean.id.toString(), DataGatherManager.getInstance().mapRecommendType(bean))))
        }
    }

    /**
     * progress is passed straight to animateToClosed; without floating the activity finishes and
     * the flag is not used.
     */
    private fun closeVideo(progress: Boolean = true) {
        if (isEnableFloat) {
            youtubeVideoLayout?.animateToClosed(progress)
        } else {
            activity?.finish()
        }
    }

    /**
     * Null when the layout view is gone, for example after the view is destroyed.
     */
    private fun isVideoClosed(): Boolean? = youtubeVideoLayout?.isClose

    // ==================== 视频播放器设置 ====================

    private fun setupVideoPlayer(isPlaying: Boolean) {
        // On every video bind the layout gets the bottom tab height (52 dp or 0), is reset, and
        // has this fragment reattached as its animation and open-state listener.
        val bottomTabHeight = if (hasBottomTab) ScreenKt.dpToPx(52f) else 0
        youtubeVideoLayout?.bottomTabHeight = bottomTabHeight
        youtubeVideoLayout?.resetState()
        youtubeVideoLayout?.onVideoAnimListener = this
        // onClose re-enables swipe-back and releases the back press, then notifies moveListener
        // only if the layout reports closed. onOpen turns swipe-back off, may show the one-time
        // guide, and takes the back press. onMiddle hides the guide.
        youtubeVideoLayout?.onVideoOpenStatusListener = (object : YoutubeVideoLayout.VideoOpenStatusListener {
            override fun onClose() {
                if (context is BaseActivity<*>) {
                    (context as BaseActivity<*>).setSwipeBackEnable(true)
                }
                backPressedCallback.isEnabled = false
                getOnVideoMoveListener()?.let {
                    if (isVideoClosed()!!) {
                        it.onVideoMoved()
                    }
                }
            }

            override fun onOpen() {
                if (context is BaseActivity<*>) {
                    (context as BaseActivity<*>).setSwipeBackEnable(false)
                }
                showGuideIfNeeded()
                backPressedCallback.isEnabled = true
            }

            override fun onMiddle() {
                hideGuide()
                backPressedCallback.isEnabled = true
            }
        })

        // 设置付费引导点击监听
        payGuideView = youtubeVideoLayout?.payGuideView
        // The three pay guide buttons share the fragment's onClick handler.
        payGuideView?.let {
            it.findViewById<View>(R.id.mbt_guide_add_vip)?.setOnClickListener(this)
            it.findViewById<View>(R.id.mbt_guide_to_pay)?.setOnClickListener(this)
            it.findViewById<View>(R.id.mbt_guide_add_group)?.setOnClickListener(this)
        }

        videoPlayer = youtubeVideoLayout?.videoPlayer
        videoPlayer?.setEnableDragProgress(true)
        videoPlayer?.resetPlayer()
        // Dynamic posts title the player with their content, others with their title; either way
        // the text goes through createHeadlineText first.
        if (post?.isDynamic == true) {
            videoPlayer?.setBottomTitle(StringUtil.INSTANCE.createHeadlineText(post?.content)?.toString())
        } else {
            videoPlayer?.setBottomTitle(StringUtil.INSTANCE.createHeadlineText(post?.title)?.toString())
        }
        videoPlayer?.setBottomContent(post?.user?.nickName)
        videoPlayer?.setPlayerCallback(this)
        videoPlayer?.setLifecycleOwner(this)
        videoPlayer?.setVideoScaleType(3)
        videoPlayer?.setPostVideoScaleType(0)
        videoPlayer?.setPostBean(post)
        refreshPlayer()
        // The gather bean uses the literal "null" as id when there is no post, with the type fixed
        // at 3.
        videoPlayer?.setGatherEventBean(
            GatherEventBean("postDetail", post?.id?.toString() ?: "null", 3))

        // Only a view permission of 100 or 4 combined with isPlaying reaches videoPlayer.attachPlayer();
        // every other permission, and a non-playing allowed post, takes the other call.
        val permission = post?.postViewPermission
        if (permission != 100 && permission != 4) {
            CurrentPlayer.getCurrent()?.pause()
        } else if (isPlaying) {
            videoPlayer?.attachPlayer()
        } else {
            CurrentPlayer.getCurrent()?.pause()
        }
    }

    /**
     * Re-applies everything that depends on post's access state: the tag2 tag read by the player
     * callbacks, the pay guide, a forced size of screen width by the layout's max height, and the
     * player binding. The event handlers call it after changing those flags.
     */
    private fun refreshPlayer() {
        videoPlayer?.setTag(R.id.tag2, post)
        PayPermissionUtils.applyPayGuide(context, videoPlayer, payGuideView, post, true, true)
        videoPlayer?.setPostOverrideWidth(ScreenKt.getScreenWidth())
        videoPlayer?.setPostOverrideHeight(YoutubeVideoLayout.getMaxHeight())
        VideoPlayerHelper.bindPlayer(videoPlayer, post, payGuideView, true, false, true, false, false, false)
    }

    /**
     * Dark status bar icons when isRaise is true, as in the collapse phase; the navigation bar is
     * always set to the white color resource.
     */
    private fun setStatusBarStyle(isRaise: Boolean) {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(isRaise).navigationBarColor(R.color.color_ffffff).init()
    }

    // ==================== 事件处理 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipStatusEvent(booleanEvent: VipStatusEvent) {
        // Acts only on type 3 events with pay type 2. Image posts get the unlocked grid. Video
        // posts have their checked flag cleared and permission set to -1 before refreshPlayer, and
        // playback restarts only if the fragment is resumed.
        if (booleanEvent.getType() != 3 || booleanEvent.getPayType() != 2) return
        when (post?.type) {
            2 -> {
                updateChargedImages(post)
            }
            3 -> {
                post?.isHasCheckPermission = false
                post?.postViewPermission = -1
                refreshPlayer()
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    videoPlayer?.startPlaying()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostShareChangeEvent(event: PostShareChangeEvent) {
        // The event carries no post id here, so any share event raises this post's count by one
        // locally.
        post?.let { it.shareCount = it.shareCount!! + 1 }
        updateShareCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFansGroupsStatusEvent(event: FansGroupsStatusEvent) {
        // Only fans-group events of type 3 for this post's author apply. A video post becomes
        // privileged and joined, then is redrawn and, if resumed, played.
        if (event.getPayStatusType() != 3 || post?.user?.id != event.getUserId()) return
        when (post?.type) {
            2 -> updateChargedImages(post)
            3 -> {
                post?.isPrivilege = true
                post?.isHasJoinedFansGroup = true
                refreshPlayer()
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    videoPlayer?.startPlaying()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayStatusEvent(payStatusEvent: PayStatusEvent) {
        // Matches the paid post by id. An image post is redrawn with the event's bean, whose
        // chargeType fills the grid; a video post becomes privileged with permission -1, and
        // autoplay is skipped when the payment came from a comment.
        if (payStatusEvent.getType() != 3) return
        val bean = payStatusEvent.getBean() ?: return
        when (bean.type) {
            2 -> if (post?.id == bean.id) updateChargedImages(payStatusEvent.getBean())
            3 -> {
                if (post?.id == bean.id) {
                    post?.isPrivilege = true
                    post?.postViewPermission = -1
                    refreshPlayer()
                    if (payStatusEvent.isComment() == false) {
                        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                            videoPlayer?.startPlaying()
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPicturesClickEnvent(picturesClickEvent: PicturesClickEvent) {
        // Only userChooseType 4 unlocks the grid here; the click listener below posts types 7 and
        // 8 instead.
        if (picturesClickEvent.userChooseType == 4) {
            updateChargedImages(picturesClickEvent.bean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCommentEvent(event: DeleteCommentEvent) {
        // Decrements the local count for every delete event and refreshes both counters.
        post?.let { it.commentCount = it.commentCount!! - 1 }
        setCommentCount(1, post?.commentCount)
    }

    // ==================== 点击事件 ====================

    override fun onClick(view: View?) {
        // isNoMoreClick filters repeated taps on a real view. A null view skips that check but
        // then matches no id below.
        if (view != null && !isNoMoreClick(view)) return
        when (view?.id) {
            R.id.icon_back -> closeVideo()
            R.id.ll_comment -> {
                video_viewpager?.setCurrentItem(1)
                commentFragment?.scrollToTop()
            }
            R.id.ll_comment_bottom -> {
                // When AppPreferences.isVip() is false the tap opens login; otherwise the comments
                // page is selected and scrolled to the top before the dialog opens.
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(requireActivity())
                } else {
                    video_viewpager?.setCurrentItem(1)
                    commentFragment?.scrollToTop()
                    showCommentDialog()
                }
            }
            R.id.guide_view -> hideGuide()
            R.id.iv_back -> activity?.finish()
            // The same isVip check gates the reward dialog, which opens for the current post id.
            R.id.ll_reward -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                (RewardDialog.Companion).newInstance(post?.id).show(childFragmentManager, "RewardDialog")
            }
            R.id.ll_share -> leftFragment?.share()
            R.id.mbt_guide_add_vip -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                } else {
                    VipActivity.start(context)
                }
            }
            R.id.mbt_guide_to_pay -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                // The pay dialog gets the post plus its id and fee as strings, with the last flag
                // false; JoinFansPayListener opens the same dialog with true.
                val bean = post ?: return
                val dialog = (DiamondsPayDialog.Companion).newInstance(0, post, bean.id.toString(), bean.feeAmount.toString(), false)
                dialog.show(childFragmentManager, "DiamondsPayDialog")
            }
            R.id.mbt_guide_add_group -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                // Opens the fans-group join screen for the post's creatorId.
                post?.let { (FanGroupJoinActivity.Companion).start(context, it.creatorId.toLong()) }
            }
        }
    }

    // ==================== 私有方法 ====================

    private fun bindNineImages() {
        // Returns without touching the grid when there is no post or no image list. Landscape
        // sources get the full width and portrait ones the card width, each with a height from
        // ImageUrls.scaleHeight and the source size.
        val bean = post ?: return
        val urlList = bean.addrImgArr ?: return
        val data = bean.imageInfo
        if (data != null && data.width > 0 && data.height > 0) {
            if (data.width > data.height) {
                imageWidth = ImageUrls.fullWidth
                imageHeight = ImageUrls.scaleHeight(ImageUrls.fullWidth, data.width, data.height)
            } else {
                imageWidth = ImageUrls.cardWidth
                imageHeight = ImageUrls.scaleHeight(ImageUrls.cardWidth, data.width, data.height)
            }
        }
        val itemWidth: Int
        val spanCount: Int
        // Span and item width depend on the image count. On a 1080 px screen at 3x density, where
        // 6 dp is 18 px: 1 image gives 607 px and 1 span; 2 or 4 give (1080-18)/2 = 531 px and 2
        // spans; any other count gives (1080-36)/3 = 348 px and 3 spans.
        when (urlList.size) {
            1 -> { itemWidth = ScreenKt.getScreenWidth() * 9 / 16; spanCount = 1 }
            2, 4 -> { itemWidth = (ScreenKt.getScreenWidth() - ScreenKt.dpToPx(6f)) / 2; spanCount = 2 }
            else -> { itemWidth = (ScreenKt.getScreenWidth() - ScreenKt.dpToPx(6f) * 2) / 3; spanCount = 3 }
        }
        val newData = ArrayList<NineImgBean>()
        // A checked post uses its stored postViewPermission, otherwise the value comes from
        // resolvePermission. Either way 1, 2, 3 and 100 pass through unchanged and any other value
        // becomes -1.
        val chargeType = if (bean.isHasCheckPermission) {
            when (bean.postViewPermission) {
                1 -> 1
                2 -> 2
                3 -> 3
                100 -> 100
                else -> -1
            }
        } else {
            when (PayPermissionUtils.resolvePermission(bean, false)) {
                1 -> 1
                2 -> 2
                3 -> 3
                100 -> 100
                else -> -1
            }
        }
        for (i in urlList.indices) {
            // At most nine items are built, while the adapter is created with the full
            // urlList.size.
            if (i >= 9) break
            val item = NineImgBean().apply {
                url = urlList[i]
                this.chargeType = chargeType
                // imagesPayOrder above 1 is lowered by one, so 4 gives 3; any smaller value gives
                // 1.
                payIndex = if (bean.imagesPayOrder > 1) bean.imagesPayOrder - 1 else 1
                width = imageWidth
                height = imageHeight
            }
            newData.add(item)
        }
        imageAdapter = NineImgAdapter(itemWidth, urlList.size)
        val layoutManager = GridLayoutManager(requireActivity(), spanCount)
        rv_nine?.layoutManager = layoutManager
        val itemDecorationCount = rv_nine?.itemDecorationCount!!
        if (itemDecorationCount > 0) {
            for (i in 0 until itemDecorationCount) { rv_nine?.removeItemDecorationAt(i) }
        }
        rv_nine?.addItemDecoration(GridOffsetItemDecoration(spanCount, ScreenKt.dpToPx(6f), false))
        rv_nine?.adapter = imageAdapter
        imageAdapter?.setNewData(newData)
        imageAdapter?.setOnItemClickListener(ImageItemClickListener(bean))
    }

    /**
     * Rebuilds the grid from post's own image list using the given bean's chargeType, with
     * payIndex Int.MAX_VALUE on every item, then marks post privileged, checked and set to 100.
     * The bean is only checked for null; its images are not used.
     */
    private fun updateChargedImages(bean: RecommendBean.ListBean?) {
        val newData = ArrayList<NineImgBean>()
        if (bean == null || post == null) return
        val urlList = post?.addrImgArr ?: return
        for (i in urlList.indices) {
            if (i >= 9) break
            val item = NineImgBean().apply {
                url = urlList[i]
                chargeType = bean.chargeType
                payIndex = Integer.MAX_VALUE
                width = imageWidth
                height = imageHeight
            }
            newData.add(item)
        }
        imageAdapter?.setNewData(newData)
        imageAdapter?.notifyDataSetChanged()
        post?.isPrivilege = true
        post?.isHasCheckPermission = true
        post?.postViewPermission = 100
    }

    /**
     * Reward is enabled only for a viewer other than the author, and only for dynamic posts
     * flagged isFeed or for posts whose author isUploader. A dynamic post that isn't a feed post
     * stays disabled even when its author is an uploader.
     */
    private fun updateReward(bean: RecommendBean.ListBean?) {
        val enabled = if (bean?.isDynamic == true) {
            if (bean.isFeed) AppPreferences.getUserBean()?.id != bean.user?.id else false
        } else if (bean?.user?.isUploader == true) {
            AppPreferences.getUserBean()?.id != bean.user?.id
        } else { false }
        ll_reward?.isEnabled = enabled
        iv_reward?.setImageResource(if (enabled) R.drawable.details_icon_tz_dasahng_nor else R.drawable.details_icon_tz_dasahng_hui)
        tv_reward?.setTextColor(ResourceUtils.getColor(if (enabled) R.color.color_333333 else R.color.color_d3d3d3))
    }

    /**
     * A positive share count is shown formatted; zero or no post shows the plain share label.
     */
    private fun updateShareCount() {
        if (post != null && post?.shareCount!! > 0) {
            tv_share?.text = NumberUtils.formatCount(post?.shareCount!!)
        } else {
            tv_share?.text = getString(R.string.gkd_share)
        }
    }

    /**
     * A null count changes nothing. Zero hides the badge and puts the plain comment label back on
     * tv_comment; a positive count fills both views with the formatted number.
     */
    private fun setCommentCount(i1: Int, allCount: Long?) {
        if (allCount == null) return
        var countStr = NumberUtils.formatCount(allCount)
        comment_num_tv?.text = countStr
        comment_num_tv?.visibility = if (allCount > 0) View.VISIBLE else View.GONE
        tv_comment?.let {
            it.text = if (allCount > 0) countStr else context?.getString(R.string.gkd_comment)
        }
    }

    private fun hideGuide() {
        guide_root.visibility = View.GONE
    }

    /**
     * The guide shows at most once: only for a type 3 post while the preference flag is unset, and
     * the flag is set as soon as it appears.
     */
    private fun showGuideIfNeeded() {
        if (AppPreferences.isVideoDetailModelShown || post == null || post?.type != 3) {
            hideGuide()
        } else {
            guide_root.visibility = View.VISIBLE
            AppPreferences.setVideoDetailModelShown(true)
        }
    }

    @Synchronized
    private fun requestDetail() {
        val bean = post ?: return
        lifecycleScope.launch(Dispatchers.IO) {
        }
    }

    /**
     * Posts that pass canPlay open the comment sheet unless the author's relation is 6 or 7, which
     * only shows a toast. Posts that fail get a VIP dialog when chargeType is 1, or a fans-group
     * dialog showing the fee otherwise.
     */
    private fun showCommentDialog() {
        val bean = post ?: return
        if (PayPermissionUtils.canPlay(bean)) {
            if (post?.user?.relation != 7 && post?.user?.relation != 6) {
                post?.let {
                    val dialog = BottomSheetCommentDialog.newInstance(1,
                        "", it.id, 1,
                        post?.creatorId?.toLong(),
                        currentItem = post)
                    dialog.setResultListener(object : BottomSheetCommentDialog.ResultListener {
                        override fun onFailure(dialog: BottomSheetCommentDialog, apiException: ApiException) {
                            // BaseActivity.isShowDialog is a shared flag, so only one seal-up
                            // dialog is shown at a time across screens. Both buttons reset it;
                            // confirm opens an appeal and close scrolls the activity away.
                            if (!BaseActivity.isShowDialog) {
                                val sealUpDialog = SealUpDialog()
                                sealUpDialog.setCanAppeal(true)
                                sealUpDialog.setErrorCode(apiException.getStatus())
                                sealUpDialog.setMessage(apiException.message)
                                sealUpDialog.setListener(object : SealUpDialog.SealUpListener {
                                    override fun onConfirm(sealDialog: SealUpDialog?, isNeedAppeal: Boolean?) {
                                        BaseActivity.isShowDialog = false
                                        sealDialog!!.dismiss()
                                        FeedBackActivity.start(context as AppCompatActivity, "Appeal", 0L, 0)
                                    }
                                    override fun onClose(sealDialog: SealUpDialog?) {
                                        BaseActivity.isShowDialog = false
                                        sealDialog!!.dismiss()
                                        scrollToFinishActivity()
                                    }
                                })
                                sealUpDialog.showDialog(childFragmentManager)
                                BaseActivity.isShowDialog = true
                            }
                        }
                        // A successful comment raises the local count by one and reloads the
                        // comment page.
                        override fun onSuccess() {
                            post?.commentCount = post!!.commentCount!! + 1
                            setCommentCount(1, post?.commentCount)
                            commentFragment?.refresh()
                        }
                    })
                    dialog.setGatherEvent(GatherEventBean("postDetail", post?.id.toString(), DataGatherManager.getInstance().mapRecommendType(post)))
                    dialog.show(childFragmentManager, "comment")
                }
                return
            }
            ToastUtils.showShort(getString(R.string.gkd_cannot_comment_her))
        } else {
            if (post != null && post?.chargeType == 1) {
                val dialog = JoinVipDialog()
                dialog.setTitle(getString(R.string.gkd_grade_vip_tips))
                dialog.setLeftText(getString(R.string.gkd_upgrade_tips))
                dialog.setListener(object : JoinVipDialog.JoinVipListener {
                    override fun onConfirm(vipDialog: JoinVipDialog?) {
                        (TaskCenterV2Activity.Companion).start(requireActivity())
                    }
                })
                dialog.showDialog(childFragmentManager)
            } else {
                post?.let {
                    val dialog = JoinFansDialog()
                    dialog.setRecommend(it)
                    dialog.setPayMode(true)
                    dialog.setTitle(getString(R.string.gkd_pay_goto_fans_comment, it.feeAmount))
                    dialog.setLeftText(getString(R.string.gkd_pay_num, it.feeAmount))
                    dialog.setListener(object : JoinFansDialog.JoinFansListener {
                        override fun onConfirm(fansDialog: JoinFansDialog?) {
                            (FanGroupJoinActivity.Companion).start(context, it.creatorId.toLong())
                        }
                    })
                    dialog.showDialog(childFragmentManager)
                }
            }
        }
    }


    /**
     * Called on the IO dispatcher from the download observer. An existing record with
     * downloadStatus 3 shows the already-cached toast and any other status shows the queued toast.
     * With no record it switches to Main to enqueue the post field, not bean, and log the
     * download; without a stored user id the lookup is skipped, so the toast and record still
     * happen but nothing is enqueued.
     */
    private suspend fun cacheDownloadTask(bean: RecommendBean.ListBean) {
        // 查询当前用户是否已缓存过该帖子
        val userId = AppPreferences.getUserBean()?.id?.toLong()
        val downloadPost: DownloadPost? = if (userId != null) {
            MyDownloadDataBase.getInstance().downloadPostDao.queryDownloadPost(bean.id, userId)
        } else {
            null
        }
        if (downloadPost != null) {
            if (downloadPost.downloadStatus == 3) {
                ToastUtils.showLong(getString(R.string.gkd_has_cache_success))
            } else {
                ToastUtils.showLong(getString(R.string.gkd_has_cache_in_queue))
            }
        } else {
            withContext(Dispatchers.Main) {
                val currentUserId = AppPreferences.getUserBean()?.id?.toLong()
                if (currentUserId != null) {
                    VideoDownloadManager.instance.addDownload(post!!, currentUserId)
                }
                ToastUtils.showLong(getString(R.string.gkd_add_cache_download))
                permissionViewModel.addDownloadRecord(post!!.id)
            }
        }
    }

    private class PageSelectedListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
        }
    }

    /**
     * Styles a tab's tvTagName view, bold and dark when selected and regular and grey when not,
     * whereas the listener attached in bindPost styles tv_title.
     */
    private class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.tvTagName)?.apply {
                setTypeface(Typeface.DEFAULT_BOLD)
                setTextColor(ResourceUtils.getColor(R.color.color_333333))
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.tvTagName)?.apply {
                setTypeface(Typeface.DEFAULT)
                setTextColor(ResourceUtils.getColor(R.color.color_999999))
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    /**
     * Creates the view model and attaches three observers with this fragment as owner, so they
     * stop with the fragment's lifecycle. The deduct observer shows the remaining free views only
     * when the result says the post wasn't viewed yet.
     */
    inner class PermissionViewModelInitializer : () -> PermissionViewModel {
        override fun invoke(): PermissionViewModel {
            return createViewModel(PermissionViewModel::class.java).apply {
                deductViewLiveData.observe(this@VideoDetailV3Fragment,
                    Observer<BaseResponse<PermissionResult>> { response ->
                        if (response.isSuccess) {
                            response.data?.let { result ->
                                // 未浏览过时提示剩余免费次数
                                if (!result.isViewed) {
                                    ToastUtils.showLong(getString(R.string.gkd_free_count_limited, result.leftTimes))
                                }
                            }
                        }
                    })
                viewPermissionLiveData.observe(this@VideoDetailV3Fragment,
                    Observer<BaseResponse<PermissionResult>> { response ->
                        if (response.isSuccess && response.data != null) {
                            // Any successful result marks its own postBean as checked. With
                            // privilege the bean gets 100, and playback starts only if it equals
                            // the current post and the fragment is resumed. Without privilege the
                            // bean gets 2 and the free guide appears; it is brought above the
                            // player only when cancelLoadingTask reports success, otherwise a
                            // toast is shown.
                            response.data?.postBean?.isHasCheckPermission = true
                            if (response.data?.privilege == true) {
                                response.data?.postBean?.postViewPermission = 100
                                val currentPost = this@VideoDetailV3Fragment.post
                                // The comparison uses ==, that is equals, so a different post
                                // returned late does not start this player.
                                if (currentPost != null && currentPost == response.data?.postBean) {
                                    // 检查是否有权限
                                    if (response.data != null && response.data?.privilege == true) {
                                        val lifecycle = this@VideoDetailV3Fragment.lifecycle
                                        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                                            videoPlayer?.setHasPlayPermission(true)
                                            videoPlayer?.startPlaying()
                                        }
                                    }
                                }
                            } else {
                                response.data?.postBean?.postViewPermission = 2
                                // 视频收费，显示 payGuideView
                                payGuideView?.showFreeGuide()
                                payGuideView?.visibility = View.VISIBLE
                                if (videoPlayer?.cancelLoadingTask() == true) {
                                    // 成功取消，将 payGuideView 置于顶层遮住播放器
                                    payGuideView?.bringToFront()
                                } else {
                                    // 未能取消时显示 Toast 提示
                                    ToastUtils.showLong(getString(R.string.invite_not_watch))
                                }
                            }
                        }
                    })
                downloadPermissionLiveData.observe(this@VideoDetailV3Fragment,
                    Observer<BaseResponse<PermissionResult>> { response ->
                        if (response.isSuccess && response.data != null) {
                            // With privilege the cache task runs on the IO dispatcher for the
                            // current post; otherwise a no-downloads-left toast is shown.
                            if (response.data?.privilege == true) {
                                lifecycleScope.launch(Dispatchers.IO) { post?.let { cacheDownloadTask(it) } }
                            } else {
                                ToastUtils.showLong(getString(R.string.gkd_has_not_download_count))
                            }
                        }
                    })
            }
        }
    }

    /**
     * 图片点击监听器
     */
    private inner class ImageItemClickListener internal constructor(// 当前视频实体
        private val bean: RecommendBean.ListBean
    ) : OnItemClickListener {
        /**
         * Recomputes payIndex and chargeType for the tapped image: permission 1, 2 and 3 become
         * chargeType 0, 1 and 2, and 100 sets payIndex to Int.MAX_VALUE. This mapping differs from
         * bindNineImages, which passes the values through. With imagesPayOrder 3 and no unlock,
         * payIndex is 2.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // pay_order 前的图片都能看
            var payIndex = if (bean.imagesPayOrder <= 1) 1 else bean.imagesPayOrder - 1
            // 收费类型
            var chargeType = bean.chargeType
            val userBean = AppPreferences.getUserBean()
            // Read once at the start of the click, so the preview receives the count from before
            // any deduction made below.
            var freeWatchCount = userBean?.freeWatchTimes ?: 0L

            // 如果已检查权限，直接用 postViewPermission
            if (bean.isHasCheckPermission) {
                val permission = bean.postViewPermission
                if (permission == 1) {
                    // 免费
                    chargeType = 0
                } else if (permission == 2) {
                    // 需要购买
                    chargeType = 1
                } else if (permission == 3) {
                    // VIP 会员
                    chargeType = 2
                } else if (permission == 100) {
                    // 已解锁
                    payIndex = Int.MAX_VALUE
                }
            } else {
                // 还没检查过权限，用本地逻辑计算
                val permission = PayPermissionUtils.resolvePermission(bean, false)
                if (permission == 1) {
                    chargeType = 0
                } else if (permission == 2) {
                    chargeType = 1
                } else if (permission == 3) {
                    chargeType = 2
                } else if (permission == 100) {
                    payIndex = Int.MAX_VALUE
                }
            }

            // Only a locked charge type 1 post with a stored user can spend free views; anything
            // else opens the preview directly.
            if (bean.getChargeType() == 1 && payIndex != Int.MAX_VALUE && AppPreferences.getUserBean() != null) {
                // 已登录
                val currentUser = AppPreferences.getUserBean()
                if (currentUser != null) {
                    val remainTimes = currentUser.freeWatchTimes
                    // 没有剩余免费次数
                    if (remainTimes == 0L) {
                            // With no free views left, the preview opens with the computed
                            // payIndex, so the locked images stay locked.
                            BigImagePreviewActivity.start(
                                context,
                                HomeImageUtils.fromUrls(
                                    bean.getAddrImgArr(),
                                    chargeType,
                                    payIndex,
                                    freeWatchCount,
                                    bean.getFeeAmount(),
                                    position
                                ),
                                bean
                            )
                    }else{

                        // 第一张图直接预览
                        if (position == 0) {
                            // Tapping the first image opens the preview without spending a free
                            // view.
                            BigImagePreviewActivity.start(
                                context,
                                HomeImageUtils.fromUrls(
                                    bean.getAddrImgArr(),
                                    chargeType,
                                    payIndex,
                                    freeWatchCount,
                                    bean.getFeeAmount(),
                                    position
                                ),
                                bean
                            )
                            return
                        }

                        // 扣除一次后的剩余次数
                        val currentRemain = remainTimes - 1

                        // 更新本地用户的免费看图次数
                        if (currentRemain <= 0 && remainTimes != -1L) {
                            // A remaining count of -1 is stored back unchanged. Otherwise one is
                            // subtracted: 5 stores 4, while 1 reaches 0, stores 0 and posts
                            // PicturesClickEvent(8).
                            AppPreferences.getUserBean()?.freeWatchTimes = 0
                            EventBus.getDefault().post(PicturesClickEvent(8, bean))
                        } else {
                            if (remainTimes == -1L) {
                                AppPreferences.getUserBean()?.freeWatchTimes = remainTimes
                            } else {
                                AppPreferences.getUserBean()?.freeWatchTimes = currentRemain
                            }
                        }

                        // Spending a view marks the bean deducted, set to 100 and checked,
                        // broadcasts PicturesClickEvent(7), records the browse, and opens the
                        // preview with every image unlocked.
                        bean.setHasDeductView(true)
                        bean.postViewPermission = 100
                        bean.isHasCheckPermission = true
                        EventBus.getDefault().post(PicturesClickEvent(7, bean))
                        permissionViewModel.addBrowserRecord(bean)
                        BigImagePreviewActivity.start(
                            context,
                            HomeImageUtils.fromUrls(
                                bean.getAddrImgArr(),
                                chargeType,
                                Int.MAX_VALUE,
                                freeWatchCount,
                                bean.getFeeAmount(),
                                position
                            ),
                            bean
                        )

                        // 更新 UI 显示
                        bean.getAddrImgArr()?.let {
                            imageAdapter?.data?.let { imageList ->
                                var i = 0
                                // Every grid item, up to nine, switches to chargeType 1 with
                                // payIndex Int.MAX_VALUE and the stored size, and the post field
                                // is marked unlocked to match.
                                for (nineImgBean in imageList as MutableCollection<NineImgBean>) {
                                    if (i < 9) {
                                        nineImgBean.setChargeType(1)
                                        nineImgBean.setPayIndex(Int.MAX_VALUE)
                                        nineImgBean.width = imageWidth
                                        nineImgBean.height = imageHeight
                                        i++
                                    }
                                }
                            }
                            imageAdapter?.notifyDataSetChanged()
                            post?.isHasCheckPermission = true
                            post?.postViewPermission = 100
                        }
                    }
                }
            } else {
                // 直接预览
                BigImagePreviewActivity.start(
                    context,
                    HomeImageUtils.fromUrls(
                        bean.getAddrImgArr(),
                        chargeType,
                        payIndex,
                        freeWatchCount,
                        bean.getFeeAmount(),
                        position
                    ),
                    bean
                )
            }
        }
    }

    /**
     * 加入粉丝支付监听器
     */
    private inner class JoinFansPayListener internal constructor(// 当前视频实体
        private val bean: RecommendBean.ListBean
    ) : JoinFansDialog.JoinFansListener {
        /**
         * Opens the diamonds pay dialog with its last flag true, using the post field together
         * with this listener's bean id and fee.
         */
        override fun onConfirm(dialog: JoinFansDialog) {
            // 弹出钻石支付弹窗
            (DiamondsPayDialog.Companion).newInstance(
                0,
                post,
                bean.getId().toString(),
                bean.getFeeAmount().toString(),
                true
            ).show(childFragmentManager, "DiamondsPayDialog")
        }
    }
}
