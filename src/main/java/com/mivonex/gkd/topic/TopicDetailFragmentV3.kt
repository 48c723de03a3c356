/*
 * Shows one topic's detail screen: a collapsible header with cover image, counts, follow button,
 * leaderboard avatars, a marquee of recent posts, tags, head columns and a banner, above a
 * three-tab pager of post lists. Setup is lazy: onLazyInitialize registers with EventBus, reads
 * the arguments and wires the views, then onLazyLoad marks the data as requested and calls
 * initData, which asks for the topic and builds the pager. The topic view model's LiveData
 * observer stores the result in topic and calls bindTopicDetail, which ends in applyHeaderLayout.
 * That call picks the header image and height from tagExpanded and from header heights measured
 * after layout. The AppBarLayout offset listener fades the top bar by scroll distance and
 * direction, TopicFollowChangeEvent keeps the follow button in sync, and fetchTopicIfMissing
 * re-requests the topic after a domain check or an empty-area click.
 */
package com.mivonex.gkd.topic

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.imageview.ShapeableImageView
import com.stx.xhb.xbanner.XBanner
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.quatanix.basic.manager.NetConnectManager
import com.mivonex.gkd.R
import com.mivonex.gkd.adapter2.TagAdapter
import com.mivonex.gkd.base.TabFragmentPagerAdapter
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.bean.ReleaseEntity
import com.mivonex.gkd.bean.home.BannerBean
import com.mivonex.gkd.bean.home.BannerVO
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.home.TopicHeadColumnVO
import com.mivonex.gkd.bean.home.TopicTopTenNewPostVO
import com.mivonex.gkd.complex.ComplexPostFragment
import com.mivonex.gkd.dialog.CommonConfirmDialog
import com.mivonex.gkd.dialog.JoinVipDialog
import com.mivonex.gkd.dialog.ShareFriendDialog
import com.mivonex.gkd.dialog.TitleDialog
import com.mivonex.gkd.event.syncevent.TopicFollowChangeEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.release.ReleaseDialogFragment
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity
import com.mivonex.gkd.ui.label.activity.LabelsActivity
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.webview.WebviewActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.viewmodel.EmptyClickViewModel
import kotlinx.android.synthetic.main.fragment_my_topic_v3.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import kotlin.math.abs

/**
 * All header buttons and the tag "more" row share one onClick, which branches on view id.
 */
class TopicDetailFragmentV3 : RefreshFragmentV2<BasePresenter>(), View.OnClickListener {
    private var onBackClickListener: OnBackClickListener? = null
    /**
     * Read from the "data" argument with default 0; it stays null only when the fragment has no
     * arguments.
     */
    private var topicId: Long? = null
    private var topic: Topic? = null
    private var tagAdapter: TagAdapter? = null
    private var tagLayoutManager: FlexboxLayoutManager? = null
    /**
     * Stays -1 until TagLayoutRunnable counts how many tags fit after layout.
     */
    private var visibleTagCount = -1
    /**
     * Number of tags that did not fit in the collapsed tag area; shown in the "more" label.
     */
    private var hiddenTagCount = 0
    /**
     * Chooses both the tag area height (44 dp or wrap content) and which header image is shown,
     * with its height.
     */
    private var tagExpanded = false
    /**
     * Both heights stay 0 until measured once after layout: blurHeaderHeight for the expanded tag
     * state, headerHeight for the collapsed one.
     */
    private var blurHeaderHeight = 0
    private var headerHeight = 0
    /**
     * Set only in onLazyLoad, so fetchTopicIfMissing cannot fire a request before the first load
     * has started.
     */
    private var dataRequested = false
    /**
     * Starts from the "currentTab" argument and follows page selection, so a rebuilt pager reopens
     * the last tab.
     */
    private var currentTab: Int? = 0
    /**
     * Filled in onLazyInitialize; delegate reads it, so that step must come first.
     */
    private lateinit var mTitles: Array<String>
    private var topHeadAdapter: TopicHeadColumnAdapter? = null
    /**
     * Passed to the release dialog as the topic title for a new post.
     */
    private var topicTitle: String? = ""

    /**
     * Lets the host react to either back button.
     */
    interface OnBackClickListener {
        fun onBackClick()
    }

    /**
     * Builds one ComplexPostFragment per title: index 0 gets the dynamic type, 1 the video type,
     * and any other index the image type. Each gets the topic id as a string.
     */
    private fun delegate() {
        //设置viewPager
        val fragments = arrayOfNulls<Fragment>(mTitles.size)
        for (i in mTitles.indices) {
            fragments[i] = when (i) {
                0 -> ComplexPostFragment.newInstance(
                    "data_type_topic_detail_dynamic", null, topicId.toString()
                )
                1 -> ComplexPostFragment.newInstance(
                    "data_type_topic_detail_VIDEO", null, topicId.toString()
                )

                else -> ComplexPostFragment.newInstance(
                    "data_type_topic_detail_image", null, topicId.toString()
                )
            }
        }
        val adapter = TabFragmentPagerAdapter(childFragmentManager, mTitles, fragments)
        // The limit equals the page count (3 here), so every tab fragment stays alive and
        // switching tabs does not reload lists.
        mViewPager.offscreenPageLimit = adapter.count
        mViewPager.adapter = adapter
        mTabLayout.setViewPager(mViewPager)

        // Only onPageSelected matters here; it records the index so a later delegate call restores
        // the same tab.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Needs currentTab to be non-null; the tab strip is synced without animation before the
        // pager's current item is set.
        mTabLayout.setCurrentTab(currentTab!!, false)
        //设置点击哪个tab
        mViewPager.currentItem = currentTab!!
    }


    /**
     * Requires topicId to be non-null. The detail request is async, so the pager is built right
     * away without waiting for the topic.
     */
    private fun initData() {
        topicListViewModel.getTopicDetail(topicId!!)
        delegate()
    }

    /**
     * Retries only when a first load has run, no topic has arrived yet, and an id exists; a topic
     * that loaded once is never re-requested here.
     */
    private fun fetchTopicIfMissing() {
        if (dataRequested && topic == null && topicId != null) {
            topicListViewModel.getTopicDetail(topicId!!)
        }
    }

    //发布按钮底部间距设为25dp
    fun getEmptyClickViewModel() {
        // Returns quietly when the release button view is gone. The layout params must be
        // MarginLayoutParams, and they are assigned back so the view requests a new layout with
        // the new margin.
        val targetView = iv_release ?: return
        val targetParams = targetView.layoutParams as ViewGroup.MarginLayoutParams
        targetParams.bottomMargin = dpToPx(25f)
        targetView.layoutParams = targetParams
    }

    //发布按钮底部间距设为90dp
    fun lazyDelegate() {
        // Same steps as the 25 dp variant, with the larger margin.
        val targetView = iv_release ?: return
        val targetParams = targetView.layoutParams as ViewGroup.MarginLayoutParams
        targetParams.bottomMargin = dpToPx(90f)
        targetView.layoutParams = targetParams
    }

    /**
     * A login change only ends any load-more that is running.
     */
    override fun onLoginChanged() {
        finishLoadMore()
    }

    /**
     * After the base handling, status -303 closes the host activity 2000 ms later; posting on a
     * header view runs the close on the main thread.
     */
    override fun onApiException(e: ApiException) {
        super.onApiException(e)
        if (e.status == -303) {
            rl_label_header.postDelayed({ activity?.finish() }, 2000)
        }
    }

    /**
     * Scoped to the activity, so any fragment of the same activity that posts to
     * emptyClickLiveData reaches this fragment's observer.
     */
    private val targetEmptyClickViewModel: EmptyClickViewModel by lazy {
        ViewModelProvider(
            requireActivity()
        ).get(
            EmptyClickViewModel::class.java
        )
    }

    /**
     * Created on first use, and the observer is added at that moment with the fragment as
     * lifecycle owner. Only a successful result with non-null data replaces topic, but
     * finishRefresh runs for every result, so a failed load still stops the refresh indicator.
     */
    private val topicListViewModel: TopicListViewModel by lazy {
        createViewModel(TopicListViewModel::class.java).apply {
            topicLiveData.observe(this@TopicDetailFragmentV3, Observer { result ->
                if (result.isSuccess && result.data != null) {
                    topic = result.data
                    bindTopicDetail(topic)
                }
                finishRefresh()
            })
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // isNoMoreClick debounces repeated taps; a null view skips the check and falls through
            // to the empty branch.
            if (!isNoMoreClick(v)) {
                return
            }
        }
        when (v?.id) {
            R.id.iv_back, R.id.iv_back_in -> onBackClickListener?.onBackClick()
            R.id.iv_post_share_in,
            R.id.iv_post_share -> {
                // Checks run in order. AppPreferences.isVip() false opens login. A loaded userBean
                // with isVip false gets the VIP dialog. isImEnable equal to false gets the ban
                // notice. A null isImEnable passes. Only then is the share dialog shown.
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                val userBean = AppPreferences.getUserBean()
                if (userBean != null && !userBean.isVip) {
                    val joinVipDialog = JoinVipDialog()
                    joinVipDialog.setTitle(getString(R.string.gkd_message_vip_tip))
                    joinVipDialog.showDialog(childFragmentManager)
                    return
                }
                if (AppPreferences.getUserBean()?.isImEnable == false) {
                    val commonConfirmDialog = CommonConfirmDialog()
                    commonConfirmDialog.setMessage(getString(R.string.gkd_send_failure_ban))
                    commonConfirmDialog.setConfirmText(getString(R.string.gkd_i_knew))
                    commonConfirmDialog.showDialog(childFragmentManager)
                    return
                }
                // Reached only after the login, VIP and IM checks above; the dialog shares
                // whatever topic is loaded at the moment of the click.
                val shareDialog = ShareFriendDialog()
                shareDialog.share(topic)
                shareDialog.show(childFragmentManager,"ShareFriendDialog")
            }

            R.id.iv_release -> {
                // Not-VIP users go to login; otherwise any stored release error is cleared before
                // the release dialog opens for this topic.
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                AppPreferences.clearReleaseError()
                val releaseDialog = ReleaseDialogFragment.newInstance(
                    ReleaseEntity(
                        topicId,
                        topicTitle,
                        null,
                        2
                    )
                )
                releaseDialog.show(childFragmentManager, "release")
            }

            // Toggles the tag area. Collapsing sets it to 44 dp, plays the rotate-out animation
            // and restores the hidden-count label. Expanding uses wrap content, clears the label
            // and plays the rotate-in animation. Synthetic views can be null once the view is
            // gone, hence the checks.
            R.id.ll_more -> {
                var layoutParams: ViewGroup.LayoutParams? = null
                if (tagRecyclerView != null) layoutParams = tagRecyclerView.layoutParams
                if (tagExpanded) {
                    tagExpanded = false
                    if (layoutParams != null) layoutParams.height = dpToPx(44f)
                    if (iv_down_show != null)
                        iv_down_show.startAnimation(
                            AnimationUtils.loadAnimation(
                                requireContext(),
                                R.anim.rotate_view_out
                            )
                        )
                    if (tv_more != null)
                        tv_more.text = getString(R.string.tag_more_num, hiddenTagCount)
                } else {
                    if (tv_more != null)
                        tv_more.text = ""
                    tagExpanded = true
                    if (layoutParams != null) layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    if (iv_down_show != null)
                        iv_down_show.startAnimation(
                            AnimationUtils.loadAnimation(
                                requireContext(),
                                R.anim.rotate_view_in
                            )
                        )
                }
                if (tagRecyclerView != null)
                    // Layout params are assigned back so the height change takes effect; then the
                    // header is laid out again for the new expanded state.
                    tagRecyclerView.layoutParams = layoutParams
                applyHeaderLayout(topic)
            }

            // A loaded, already followed topic asks for confirmation before unfollowing; an
            // unfollowed one is followed at once. With no topic loaded, a toast appears only when
            // the network is down, and otherwise the tap does nothing.
            R.id.ll_up_subscription, R.id.ll_down_subscription -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                val localTopic = topic
                if (localTopic != null) {
                    if (localTopic.isFollow) {
                        val titleDialog = TitleDialog()
                        titleDialog.title = getString(R.string.cancel_subscribe)
                        titleDialog.leftText = getString(R.string.cancel_my)
                        titleDialog.sureText = getString(R.string.gkd_sure)
                        titleDialog.setOnSureClickListener(TopicFollowDialogListener(localTopic))
                        // The dialog is shown on the activity's fragment manager, not the child
                        // manager used by the other dialogs.
                        titleDialog.showDialog(activity?.supportFragmentManager)
                    } else
                        topicListViewModel.followTopic(localTopic.id)
                } else {
                    if (!NetConnectManager.instance.networkConnected) {
                        ToastUtils.showShort(getString(R.string.base_network_is_not_good))
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Captures the topic at click time and cancels its follow on any sure callback, whatever
     * isLeft is.
     */
    inner class TopicFollowDialogListener(private val followedTopic: Topic) : TitleDialog.OnSureClickListener {
        override fun onSure(dialog: TitleDialog, isLeft: Boolean?) {
            topicListViewModel.cancelFollowTopic(followedTopic.id)
        }
    }

    /**
     * Pairs with the register call in onLazyInitialize; it must run before the view goes away so
     * events stop touching dead views.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The marquee is stopped while paused; onResume restarts it.
        topic_top_ten_text.stopScrolling()
    }

    /**
     * Restarts only if texts were set, so a topic without recent posts never starts an empty
     * marquee.
     */
    override fun onResume() {
        super.onResume()
        if (topic_top_ten_text != null) {
            if (topic_top_ten_text.textList.size > 0) {
                topic_top_ten_text.startScrolling()
            }
        }
    }

    //我关注的话题状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicFollowChangeEvent(event: TopicFollowChangeEvent) {
        // A relation equal to 3 shows the followed style on both follow buttons; any other value
        // shows the follow style. topic.isFollow is updated too, so the next tap takes the
        // matching branch in onClick.
        if (3 == event.followStatusBean.relation) {
            ll_up_subscription.setBackgroundResource(R.drawable.background_white_stroke_12)
            iv_sub_up.visibility = View.GONE
            tv_sub_up.text = getString(R.string.gkd_topic_subscriptioned)
            tv_sub_up.setTextColor(ResourceUtils.getColor(R.color.color_999999))
            iv_sub_down.visibility = View.GONE
            tv_sub_down.text = getString(R.string.gkd_topic_subscriptioned)
            if (topic != null) {
                topic!!.isFollow = true
            }
        } else {
            ll_up_subscription.setBackgroundResource(R.drawable.background_fea203_12)
            iv_sub_up.visibility = View.VISIBLE
            tv_sub_up.text = getString(R.string.gkd_topic_subscription)
            tv_sub_up.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
            iv_sub_down.visibility = View.VISIBLE
            tv_sub_down.text = getString(R.string.gkd_topic_subscription)
            if (topic != null) topic!!.isFollow = false
        }
    }


    /**
     * Registers for follow events and starts the refresh; the empty-click observer, arguments,
     * titles and view wiring follow.
     */
    override fun onLazyInitialize() {
        EventBus.getDefault().register(this)
        refresh()
        // clickTime is a millisecond timestamp. A click 200 ms ago passes and triggers a retry,
        // while one 800 ms ago (over 500) is ignored.
        targetEmptyClickViewModel.emptyClickLiveData.observe(this, Observer { clickTime ->
            val dValue = System.currentTimeMillis() - clickTime
            val absVar = abs(dValue)
            if (abs(dValue) < 0 || absVar > 500) return@Observer
            fetchTopicIfMissing()
        })
        // Missing keys give id 0, an empty title and tab 0; newInstance stores null values, which
        // these getters also turn into the defaults.
        topicId = arguments?.getLong("data", 0)
        topicTitle = arguments?.getString("topicTitle", "")
        currentTab = arguments?.getInt("currentTab", 0)

        // Title order must match the index mapping in delegate: moving, video, picture.
        mTitles = arrayOf(
            getString(
                R.string.gkd_topic_moving
            ),
            getString(
                R.string.gkd_video
            ),
            getString(
                R.string.gkd_home_tab_picture
            )
        )


        // Top bar items stay hidden until a scroll reveals them, and tag, head column and banner
        // areas stay hidden until a topic is bound.
        iv_head_top.visibility = View.GONE
        tv_title_name.visibility = View.GONE
        ll_up_subscription.visibility = View.GONE
        relativelayout_tag.visibility = View.GONE
        topic_top_rv.visibility = View.GONE
        topHeadAdapter = TopicHeadColumnAdapter()
        topic_top_rv.adapter = topHeadAdapter
        // Taps are debounced, then the column item at that position is routed by its target type.
        topHeadAdapter?.setOnItemClickListener { _, view, position ->
            if (!isNoMoreClick(view)) {
                return@setOnItemClickListener
            }
            val topicHeadColumnVO = topHeadAdapter?.data?.get(position)
            handleHeadColumnClick(topicHeadColumnVO)
        }
        relativelayout_banner.visibility = View.GONE
        app_bar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            updateHeaderOnScroll(appBarLayout, verticalOffset)
        })

        // Row direction with wrapping lets tags flow onto new lines; TagLayoutRunnable uses this
        // manager's last visible position to count how many fit.
        tagLayoutManager = FlexboxLayoutManager(context)
        tagLayoutManager?.flexDirection = FlexDirection.ROW
        tagLayoutManager?.flexWrap = FlexWrap.WRAP
        tagRecyclerView.layoutManager = tagLayoutManager
        tagAdapter = TagAdapter()
        tagRecyclerView.adapter = tagAdapter
        // Each marquee line stays 3000 ms and switches with a 300 ms animation.
        topic_top_ten_text.setTextStillTime(3000)
        topic_top_ten_text.setAnimTime(300)
        ll_more.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_back_in.setOnClickListener(this)
        iv_post_share_in.setOnClickListener(this)
        iv_post_share.setOnClickListener(this)
        ll_up_subscription.setOnClickListener(this)
        ll_down_subscription.setOnClickListener(this)
        iv_release.setOnClickListener(this)
    }

    /**
     * When the domain check succeeds, a topic that never arrived is requested again.
     */
    override fun onDomainChecked(got: Boolean) {
        if (got) {
            fetchTopicIfMissing()
        }
    }

    /**
     * Marks the data as requested before loading, so fetchTopicIfMissing can retry from now on.
     */
    override fun onLazyLoad() {
        dataRequested = true
        initData()
    }

    fun setOnBackClickListener(listener: OnBackClickListener) {
        this.onBackClickListener = listener
    }

    /**
     * The plain, background and blurred header images stack in the header, so all three get the
     * same height.
     */
    private fun setHeaderImageHeight(height: Int) {
        val imageLayoutParams = iv_image.layoutParams
        imageLayoutParams.height = height
        iv_image.layoutParams = imageLayoutParams

        val bgLayoutParams = iv_image_bg.layoutParams
        bgLayoutParams.height = height
        iv_image_bg.layoutParams = bgLayoutParams

        val blurLayoutParams = iv_image_blur.layoutParams
        blurLayoutParams.height = height
        iv_image_blur.layoutParams = blurLayoutParams
    }

    /**
     * Expanded tags show only the blurred image at blurHeaderHeight; collapsed tags show the plain
     * image and its background at headerHeight. Both images load coverImg, or addrImg when
     * coverImg is empty.
     */
    private fun bindHeaderImages(b: Topic?) {
        if (b == null) return
        if (tagExpanded) {
            iv_image.visibility = View.GONE
            iv_image_bg.visibility = View.GONE
            iv_image_blur.visibility = View.VISIBLE
            setHeaderImageHeight(blurHeaderHeight)
        } else {
            iv_image.visibility = View.VISIBLE
            iv_image_bg.visibility = View.VISIBLE
            iv_image_blur.visibility = View.GONE
            setHeaderImageHeight(headerHeight)
        }

        if (!TextUtils.isEmpty(b.coverImg)) {
            ImageUtil.loadCroppedImage(context, iv_image_blur, b.coverImg, 0, 0)
        } else {
            ImageUtil.loadCroppedImage(context, iv_image_blur, b.addrImg, 0, 0)
        }
        if (!TextUtils.isEmpty(b.coverImg)) {
            ImageUtil.loadImageWithPlaceholder(context, iv_image, b.coverImg, 0, 0)
        } else {
            ImageUtil.loadImageWithPlaceholder(context, iv_image, b.addrImg, 0, 0)
        }
    }

    // 头部高度未测量时，等布局完成后再记录高度并设置头图
    private fun applyHeaderLayout(b: Topic?) {
        // A height is recorded only when it is still 0 and only for the current tag state, after
        // the header has been laid out. For example, the first bind while collapsed fills
        // headerHeight, and the first expand fills blurHeaderHeight in a later post. Once both are
        // non-zero, images are bound at once.
        if (blurHeaderHeight == 0 || headerHeight == 0) {
            rl_label_header?.let { view ->
                view.post {
                    if (tagExpanded) {
                        if (blurHeaderHeight == 0) {
                            blurHeaderHeight = rl_label_header.height
                        }
                    } else {
                        if (headerHeight == 0) {
                            headerHeight = rl_label_header.height
                        }
                    }
                    bindHeaderImages(b)
                }
            }
        } else {
            bindHeaderImages(b)
        }
    }

    /**
     * 0 means no change in offset, 1 an offset that fell (collapsing), 2 one that rose
     * (expanding).
     */
    private var scrollDirection: Int? = -1
    /**
     * The offset seen in the previous callback, used to work out the direction.
     */
    private var lastAppBarOffset: Int? = 0

    /**
     * targetId is parsed from a string and stays 0 when it is null or empty; toLong throws
     * NumberFormatException on non-numeric text.
     */
    private fun handleHeadColumnClick(topicHeadColumnVO: TopicHeadColumnVO?) {
        var targetId: Long = 0
        if (topicHeadColumnVO?.targetId != null && !TextUtils.isEmpty(topicHeadColumnVO.targetId)) {
            targetId = topicHeadColumnVO.targetId.toLong()
        }
        // Type 0 and any type not listed do nothing.
        when (topicHeadColumnVO?.targetType) {
            0 -> {
            }
            1 -> //跳转外部链接
                WebviewActivity.start(context, topicHeadColumnVO?.targetUrl, 2)
            2 -> //跳转视频帖
                VideoDetailV3Activity.start(context, null, targetId, true, false, 0, true, null, null)
            3 -> //跳转话题
                TopicDetailActivityV3.start(context, targetId, topicHeadColumnVO?.title)
            7 -> //标签详情
                LabelsActivity.launch(
                    context,
                    targetId,
                    null,
                    topicHeadColumnVO?.title
                )
        }
    }

    private fun updateHeaderOnScroll(layout: AppBarLayout, verticalOffset: Int) {
        // The AppBarLayout verticalOffset runs from 0 (expanded) down to -totalScrollRange. percentage
        // is the collapsed fraction. alpha reaches 1 at 32 px, so 16 px gives 0.5.
        val percentage = Math.abs(verticalOffset * 1f) / layout.totalScrollRange
        val alpha = Math.abs(verticalOffset * 1f) /32
        // Example: a previous offset of -10 and a new one of -20 give deltaY -10, so the direction
        // is 1 (collapsing).
        val deltaY = verticalOffset - lastAppBarOffset!!
        scrollDirection = if (deltaY == 0) 0 else if (deltaY < 0) 1 else 2
        // While collapsing within the first half, the top bar turns white and shows the avatar,
        // title and follow button. While expanding within the top 10%, the bar turns transparent
        // and hides them again.
        if (percentage <= 0.5) {
            if (scrollDirection == 1) {
                rl_label_top_parent.setBackgroundColor(ResourceUtils.getColor(R.color.color_ffffff))
                iv_head_top.visibility = View.VISIBLE
                tv_title_name.visibility = View.VISIBLE
                ll_up_subscription.visibility = View.VISIBLE
            }
        }
        if (percentage <= 0.1) {
            if (scrollDirection == 2) {
                view_white.visibility = View.GONE
                rl_label_top_parent.setBackgroundColor(ResourceUtils.getColor(R.color.color_00000000))
                iv_head_top.visibility = View.GONE
                tv_title_name.visibility = View.GONE
                ll_up_subscription.visibility = View.GONE
            }
        }

        // Under 32 px the back button, avatar, title and share icon fade with alpha, and the
        // follow button stays fully transparent.
        if (Math.abs(verticalOffset) < 32) {
            setViewAlpha(iv_back, alpha)
            setViewAlpha(iv_head_top, alpha)
            setViewAlpha(tv_title_name, alpha)
            setViewAlpha(iv_post_share, alpha)
            setViewAlpha(ll_up_subscription, 0F)
        } else {
            setViewAlpha(iv_back, 1F)
            setViewAlpha(iv_head_top, 1F)
            setViewAlpha(tv_title_name, 1F)
            setViewAlpha(iv_post_share, 1F)
        }
        // Between 32 and 40 px the follow button fades in linearly: at 36 px, (36 - 32) / 8 gives
        // 0.5.
        if (Math.abs(verticalOffset) in 32..40) {
            val aalphaB = (Math.abs(verticalOffset) - 32)
            val aalphaC = (Math.abs(verticalOffset) - 32) * 1f / (40 - 32)
            if (aalphaB < 40) {
                setViewAlpha(ll_up_subscription, aalphaC)
            }else{
                setViewAlpha(ll_up_subscription, 1F)
            }
        } else if (Math.abs(verticalOffset) >= 40) {
            setViewAlpha(ll_up_subscription, 1F)
        }

        // The floating back row hides once the offset reaches 3 px while collapsing and returns
        // within 3 px while expanding, so at exactly 3 px the direction decides.
        if (Math.abs(verticalOffset) >= 3) {
            if (scrollDirection == 1) {
            rl_top_back.visibility = View.INVISIBLE
            }
        }
        if (Math.abs(verticalOffset) <= 3) {
            if (scrollDirection == 2) {
                rl_top_back.visibility = View.VISIBLE
            }
        }


        // Saved so the next callback can tell which way the scroll moved.
        lastAppBarOffset = verticalOffset
    }

    /**
     * mutate gives the view its own drawable state, so changing the background alpha does not
     * change other views that share the same drawable. Children are handled recursively with the
     * same alpha.
     */
    private fun setViewAlpha(view: View?, alpha: Float) {
        if (view == null) return
        if (view.background != null) {
            view.background.mutate().alpha = (255 * alpha).toInt()
        }
        view.alpha = alpha
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val child = view.getChildAt(i)
                setViewAlpha(child, alpha)
            }
        }
    }

    /**
     * A null topic leaves the views unchanged. The same view is also used as the top bar avatar
     * shown after collapsing.
     */
    private fun bindTopicDetail(b: Topic?) {
        if (b == null) return
        ImageUtil.loadTopicAvatar(context, iv_head, b.addrImg)
        ImageUtil.loadTopicAvatar(context, iv_head_top, b.addrImg)
        tv_label_name.text = b.name
        tv_title_name.text = b.name
        tv_video_contnets.text = getString(
            R.string.gkd_label_content,
            NumberUtils.formatCount(
                b.interactCount
            ),
            NumberUtils.formatCount(
                b.postCount
            )
        )
        tv_description.text = b.description
        // Tab values 1, 2 and 3 show the hot, activity and new labels; any other value hides the
        // badge.
        when (b.tab) {
            1 -> {
                tv_tab.visibility = View.VISIBLE
                tv_tab.text = getString(R.string.gkd_hot)
            }
            2 -> {
                tv_tab.visibility = View.VISIBLE
                tv_tab.text = getString(R.string.gkd_activity)
            }
            3 -> {
                tv_tab.visibility = View.VISIBLE
                tv_tab.text = getString(R.string.gkd_new)
            }
            else -> tv_tab.visibility = View.GONE
        }

        // Sets the same follow style that onTopicFollowChangeEvent uses, for both the top bar and
        // the lower follow button.
        if (b.isFollow) {
            ll_up_subscription.setBackgroundResource(R.drawable.background_white_stroke_12)
            iv_sub_up.visibility = View.GONE
            tv_sub_up.text = getString(R.string.gkd_topic_subscriptioned)
            tv_sub_up.setTextColor(ResourceUtils.getColor(R.color.color_999999))

            iv_sub_down.visibility = View.GONE
            tv_sub_down.text = getString(R.string.gkd_topic_subscriptioned)
        } else {
            ll_up_subscription.setBackgroundResource(R.drawable.background_fea203_12)
            iv_sub_up.visibility = View.VISIBLE
            tv_sub_up.text = getString(R.string.gkd_topic_subscription)
            tv_sub_up.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))

            iv_sub_down.visibility = View.VISIBLE
            tv_sub_down.text = getString(R.string.gkd_topic_subscription)
        }
        // Only the first three entries fill the three avatar slots, and extra entries are skipped.
        // With two entries, slots one and two show and the third is hidden; a null or empty list
        // shows the empty leaderboard view instead.
        if (b.topicTopThreeWatchPostVOList != null && !b.topicTopThreeWatchPostVOList.isEmpty()) {
            rl_gkd_label_leaderboard_yes.visibility = View.VISIBLE
            rl_gkd_label_leaderboard_no.visibility = View.GONE
            var first = false
            var second = false
            var third = false
            var i = 0
            for (vo in b.topicTopThreeWatchPostVOList) {
                if (i == 0) {
                    ImageUtil.loadAvatar(
                        iv_label_leaderboard_1,
                        vo.avatar
                    )
                    first = true
                }
                if (i == 1) {
                    ImageUtil.loadAvatar(
                        iv_label_leaderboard_2,
                        vo.avatar
                    )
                    second = true
                }
                if (i == 2) {
                    ImageUtil.loadAvatar(
                        iv_label_leaderboard_3,
                        vo.avatar
                    )
                    third = true
                }
                i++
            }
            iv_label_leaderboard_1.visibility = if (first) View.VISIBLE else View.GONE
            iv_label_leaderboard_2.visibility = if (second) View.VISIBLE else View.GONE
            iv_label_leaderboard_3.visibility = if (third) View.VISIBLE else View.GONE
        } else {
            rl_gkd_label_leaderboard_yes.visibility = View.GONE
            rl_gkd_label_leaderboard_no.visibility = View.VISIBLE
        }
        // With recent posts present, the marquee gets one formatted line per post and starts
        // scrolling; otherwise it is hidden.
        if (b.topicTopTenNewPostVOList != null && !b.topicTopTenNewPostVOList.isEmpty()) {
            topic_top_ten_text.visibility = View.VISIBLE
            topic_top_ten_text.setTextList(buildMarqueeTexts(b.topicTopTenNewPostVOList))
            topic_top_ten_text.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
            topic_top_ten_text.startScrolling()
        } else {
            topic_top_ten_text.visibility = View.GONE
        }
        // After the tag data is set, the count runs in a post so it reads positions from the
        // finished layout.
        if (b.tagVOList != null && !b.tagVOList.isEmpty()) {
            relativelayout_tag.visibility = View.VISIBLE
            tagAdapter?.setNewData(b.tagVOList.toMutableList())
            if (tagRecyclerView != null) {
                tagRecyclerView.post(TagLayoutRunnable(b, this))
            }
        } else {
            relativelayout_tag.visibility = View.GONE
        }

        // Both lists are shown in one adapter, notice columns first, then top columns. The data is
        // cleared first, so binding again does not duplicate items.
        if ((b.noticeHeadColumnList == null || b.noticeHeadColumnList.isEmpty()) &&
            (b.topHeadColumnList == null || b.topHeadColumnList.isEmpty())
        ) {
            topic_top_rv.visibility = View.GONE
        } else {
            topic_top_rv.visibility = View.VISIBLE
            topHeadAdapter?.data?.clear()
            topHeadAdapter?.addData(b.noticeHeadColumnList)
            topHeadAdapter?.addData(b.topHeadColumnList)
        }
        // The divider hides only when both column lists are empty and the banner list is non-null
        // and empty; a null banner list keeps it. The bottom padding is 15 dp when the banner list
        // is empty and 0 otherwise.
        if ((b.noticeHeadColumnList == null || b.noticeHeadColumnList.isEmpty()) &&
            (b.topHeadColumnList == null || b.topHeadColumnList.isEmpty()) &&
            b.bannerVOList != null && b.bannerVOList.size == 0
        ) {
            tab_top_xian.visibility = View.GONE
        } else {
            tab_top_xian.visibility = View.VISIBLE
            if (b.bannerVOList != null && b.bannerVOList.size == 0) {
                topic_top_rv.setPadding(dpToPx(15f), dpToPx(15f), dpToPx(15f), dpToPx(15f))
            } else {
                topic_top_rv.setPadding(dpToPx(15f), dpToPx(15f), dpToPx(15f), 0)
            }
        }
        // The banner area hides only for a non-null empty list. A null list shows the container
        // but leaves the banner itself untouched. Autoplay turns on only with more than one
        // banner.
        if (b.bannerVOList != null && b.bannerVOList.size == 0) {
            relativelayout_banner.visibility = View.GONE
        } else {
            relativelayout_banner.visibility = View.VISIBLE
            if (b.bannerVOList != null && !b.bannerVOList.isEmpty()) {
                banner.visibility = View.VISIBLE
                banner.setAutoPlayAble(b.bannerVOList.size > 1)
                banner.setBannerData(R.layout.headline_banner_item, b.bannerVOList)
                banner.loadImage(BannerImageLoader(b.bannerVOList))
                banner.setOnItemClickListener(BannerItemClickListener(b.bannerVOList, this))
            }
        }
        // Runs last so the header images match the current tag state and the measured heights.
        applyHeaderLayout(b)
    }

    private class BannerImageLoader(private val banners: List<BannerVO>) :
        XBanner.XBannerAdapter {
        /**
         * The view must be non-null and hold an iv_banner ShapeableImageView; the image comes from
         * the banner at the same position.
         */
        override fun loadBanner(xBanner: XBanner?, model: Any?, view: View?, position: Int) {
            val iv_b = view!!.findViewById<View>(R.id.iv_banner) as ShapeableImageView
            ImageUtil.loadImageSized(iv_b, banners[position].image, 0, 0)
        }
    }

    private class BannerItemClickListener(
        private val banners: List<BannerVO>,
        private val fragment: TopicDetailFragmentV3
    ) : XBanner.OnItemClickListener {
        /**
         * A tap is debounced when a view is given, then copied into a BannerBean with its type and
         * content, and bannerJump routes it.
         */
        override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
            if (view != null && !isNoMoreClick(view)) {
                return
            }
            val item = BannerBean()
            item.type = banners[position].type
            item.content = banners[position].content
            BannerBean.bannerJump(fragment.context, item)
        }
    }

    // 标签布局完成后计算一行放不下的标签数量，决定是否显示“更多”
    private class TagLayoutRunnable(
        private val topic: Topic,
        private val fragment: TopicDetailFragmentV3
    ) : Runnable {
        /**
         * Runs after layout. The last visible position plus one is how many tags fit, so 12 tags
         * with last position 4 give 5 visible and 7 hidden. When all tags fit, "more" hides unless
         * the area is expanded, where it stays visible so the user can collapse it again.
         */
        override fun run() {
            fragment.visibleTagCount =
                fragment.tagLayoutManager!!.findLastVisibleItemPosition() + 1
            if (topic.tagVOList!!.size > fragment.visibleTagCount) {
                val more = fragment.ll_more
                if (more != null)
                    more.visibility = View.VISIBLE
                fragment.hiddenTagCount = topic.tagVOList!!.size - fragment.visibleTagCount
                val tv = fragment.tv_more
                if (tv != null)
                    tv.text = fragment.getString(R.string.tag_more_num, fragment.hiddenTagCount)
            } else if (!fragment.tagExpanded) {
                val more = fragment.ll_more
                if (more != null)
                    more.visibility = View.GONE
            } else {
                val more = fragment.ll_more
                if (more != null)
                    more.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns null for a null or empty list; otherwise gives one line per post with the nickname
     * and a relative time built from createTime in milliseconds.
     */
    private fun buildMarqueeTexts(list: List<TopicTopTenNewPostVO>?): ArrayList<String>? {
        val texts = ArrayList<String>()
        if (list == null || list.isEmpty()) return null
        for (vo in list) {
            texts.add(
                getString(
                    R.string.gkd_label_marquee,
                    vo.nickName,
                    DateUtils.getRelativeTime(Date(vo.createTime))
                )
            )
        }
        return texts
    }

    /**
     * The synthetic view references used throughout come from this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_topic_v3
    }

    companion object {
        /**
         * Keys must match the ones read in onLazyInitialize. A null id or tab is read back as 0
         * and a null title as an empty string.
         */
        fun newInstance(currentTab: Int?, data: Long?, topicTitle: String?): TopicDetailFragmentV3 {
            val args = bundleOf(
                "data" to data,
                "currentTab" to currentTab,
                "topicTitle" to topicTitle
            )
            val fragment = TopicDetailFragmentV3()
            fragment.arguments = args

            return fragment
        }
    }
}
