/*
 * Shows the detail page for one tag: a collapsing header with the tag's logo, name, counts,
 * description, top-three avatars, a scrolling line of recent posts and a wrapped topic list, above
 * a tab pager of post lists. onLazyInitialize reads the arguments written by newInstance and wires
 * views and listeners. onLazyLoad then marks data as loaded, requests the tag detail through
 * labelViewModel and builds the tabs. The detail result arrives on a LiveData observer that caches
 * tagVO, fills the header through bindTag and ends the refresh, while app bar offsets drive the
 * header's color, visibility and alpha through updateHeaderOnOffset.
 */
package com.mivonex.gkd.ui.label.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ImageUrls
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.bigimageviewpager.GlideHelper
import com.mivonex.gkd.R
import com.mivonex.gkd.base.TabFragmentPagerAdapter
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.bean.ReleaseEntity
import com.mivonex.gkd.bean.home.PostTagBean
import com.mivonex.gkd.bean.home.TagNewestScrollPostVO
import com.mivonex.gkd.bean.home.TagVO
import com.mivonex.gkd.complex.ComplexPostFragment
import com.mivonex.gkd.dialog.CommonConfirmDialog
import com.mivonex.gkd.dialog.JoinVipDialog
import com.mivonex.gkd.dialog.ShareFriendDialog
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.release.ReleaseDialogFragment
import com.mivonex.gkd.adapter.tag.TopicAdapter
import com.mivonex.gkd.label.viewmodel.LabelsViewModel
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.viewmodel.EmptyClickViewModel
import kotlinx.android.synthetic.main.fragment_labels2_v2.*
import java.util.Date
import kotlin.math.abs

class LabelsFragmentV2 : RefreshFragmentV2<BasePresenter>(), View.OnClickListener {

    private var tagTitle: String = ""
    /**
     * Read from the "data" argument in onLazyInitialize; it stays null only when the fragment has
     * no arguments at all.
     */
    private var tagId: Long? = null
    /**
     * Cached detail from the last successful response; while it is non-null, requestTagData skips
     * reloading, and the share dialog receives it as its target.
     */
    private var tagVO: TagVO? = null

    interface OnBackClickListener {
        fun onRefresh()
    }

    /**
     * Scoped to the activity, so any fragment in the same activity can post to it; its values are
     * compared with the current time in milliseconds.
     */
    private val targetEmptyClickViewModel: EmptyClickViewModel by lazy {
        ViewModelProvider(requireActivity()).get(EmptyClickViewModel::class.java)
    }

    // 标签详情页
    private val labelViewModel: LabelsViewModel by lazy {
        // Because of lazy, the observer is registered on first access, which is the first
        // getLabelDetail call; failed or empty responses only end the refresh and leave the header
        // as it was.
        createViewModel(LabelsViewModel::class.java).apply {
            getLabelDetailLiveData().observe(this@LabelsFragmentV2,
                Observer<BaseResponse<TagVO>> {
                    if (it.isSuccess && it.data != null) {
                        tagVO = it.data
                        bindTag(it.data)
                    }
                    finishRefresh()
                })
        }
    }

    /**
     * Index of the selected pager page; it starts from the "currentTab" argument (default 1) and
     * is updated on every page change.
     */
    private var currentTab = 0
    private var tagAdapter: TopicAdapter? = null
    private lateinit var mLayoutManager: FlexboxLayoutManager
    /**
     * Count of topics that do not fit in the collapsed tag list, computed in bindTag and shown in
     * the tv_more text when collapsing again.
     */
    private var hiddenTagCount = 0
    private var tagExpanded = false
    private lateinit var mTitles : Array<String>

    /**
     * Set only in onLazyLoad, so requestTagData cannot fire before the first load has run.
     */
    private var dataLoaded = false


    private fun setupTabs() {
        // Positions 0 and 1 are post lists that differ only in their data type string, with the
        // tag id passed as text; every later position is a video list, so three titles give
        // newest, hot and video pages.
        val fragments = Array<Fragment>(mTitles.size) { position ->
            when (position) {
                0 -> ComplexPostFragment.newInstance("data_type_tag_post_new", null, tagId.toString())
                1 -> ComplexPostFragment.newInstance("data_type_tag_post_hot", null, tagId.toString())
                else -> SmallVideoFragment.newInstance(tagId)
            }
        }

        mViewPager.adapter = TabFragmentPagerAdapter(childFragmentManager, mTitles, fragments).also {
            // The limit equals the page count, so every page stays alive and switching tabs does
            // not recreate them.
            mViewPager.offscreenPageLimit = it.count
        }

        mTabLayout.setViewPager(mViewPager)
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentTab = position
            }
        })

        // Runs after the adapter is set so the stored index is valid for both the tab strip and
        // the pager.
        mTabLayout.setCurrentTab(currentTab, false)
        mViewPager.currentItem = currentTab
    }

    private fun initData() {
        // The detail request needs an id, but the tabs are built either way.
        tagId?.let { labelViewModel.getLabelDetail(it) }
        setupTabs()
    }

    /**
     * Retry path used by empty-click events and domain changes: it only runs after the first lazy
     * load, only while no detail is cached and only when an id is known.
     */
    private fun requestTagData() {
        if (!dataLoaded) return
        if (tagVO != null || tagId == null) return
        labelViewModel.getLabelDetail(tagId!!)
    }

    fun setReleaseBottomMargin25() {
        // The safe call skips the change when the view does not exist; the cast expects the
        // button's parent to give it margin layout params.
        iv_release?.let { view ->
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // The 25 dp and 90 dp variants differ only in this value; reassigning layoutParams
            // makes the change take effect.
            params.bottomMargin = dpToPx(25f)
            view.layoutParams = params
        }
    }

    fun setReleaseBottomMargin90() {
        iv_release?.let { view ->
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = dpToPx(90f)
            view.layoutParams = params
        }
    }

    override fun onApiException(e: ApiException) {
        super.onApiException(e)
        // After the base handling, this status closes the host activity two seconds later, posted
        // through the header view.
        if (e.status == -10020) {
            rl_label_header.postDelayed({
                activity?.finish()
            }, 2000L)
        }
    }

    override fun onClick(view: View?) {
        if (view == null) return
        // isNoMoreClick returning false drops repeated taps.
        if (!isNoMoreClick(view)) {
            return
        }
        when (view.id) {
            // The back buttons of the expanded and collapsed header share this path; nothing
            // happens when no listener has been set.
            R.id.iv_back, R.id.iv_back_in -> { // 返回
                backClickListener?.onRefresh()
            }
            R.id.iv_post_share, R.id.iv_post_share_in -> { // 分享，私信好友跟标签
                // Three checks run in order and each stops on failure: isVip false opens login, a
                // stored user that is not a VIP gets the join dialog, and a user with messaging
                // disabled gets a notice; only when all pass does the share dialog open, with
                // tagVO possibly still null.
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
                // 私信功能被禁用时提示
                if (AppPreferences.getUserBean()?.isImEnable == false) {
                    val confirmDialog = CommonConfirmDialog()
                    confirmDialog.setMessage(getString(R.string.gkd_send_failure_ban))
                    confirmDialog.setConfirmText(getString(R.string.gkd_i_knew))
                    confirmDialog.showDialog(childFragmentManager)
                    return
                }
                val shareFriendDialog = ShareFriendDialog()
                shareFriendDialog.setTarget(tagVO = tagVO)
                shareFriendDialog.show(childFragmentManager, "ShareFriendDialog")
            }
            R.id.iv_release -> {  // 发布
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                run {
                    // The release dialog is preset with a single tag built from tagId and tagTitle
                    // out of the arguments; stored release errors are cleared before it opens.
                    val postTagBeans = ArrayList<PostTagBean>()
                    val postTagBean =
                        PostTagBean(true, "", tagId.toString(), tagTitle, true, false)
                    postTagBeans.add(postTagBean)

                    AppPreferences.clearReleaseError()
                    val releaseDialog = ReleaseDialogFragment.newInstance(
                        ReleaseEntity(null, null, postTagBeans, 3)
                    )
                    releaseDialog.show(childFragmentManager, "release")
                }
            }
            R.id.tv_more -> { // 展开或收起标签列表
                // Toggles the topic list between a 44 dp collapsed height and wrap-content:
                // collapsing restores the arrow and the "more N" text from hiddenTagCount, and
                // expanding clears the text and shows the other arrow.
                val params = tagRecyclerView?.layoutParams
                if (tagExpanded) {
                    tagExpanded = false
                    params?.height = dpToPx(44f)
                    tv_more?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.topic_down_white, 0)
                    tv_more?.text = getString(R.string.tag_more_num, hiddenTagCount)

                } else {
                    tv_more?.text = ""
                    tagExpanded = true
                    params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    tv_more?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.topic_down_white_top, 0)
                }

                // Reassigning the params is what applies the new height.
                tagRecyclerView?.layoutParams = params
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The marquee stops while paused; onResume restarts it only when it has text to show.
        topic_top_ten_text.stopScrolling()
    }

    override fun onResume() {
        super.onResume()
        if (topic_top_ten_text != null && topic_top_ten_text.textList.size > 0) {
            topic_top_ten_text.startScrolling()
        }
    }

    override fun getLayoutId(): Int  = R.layout.fragment_labels2_v2

    /**
     * refresh() runs before the arguments are read; currentTab falls back to 1 and tagTitle to an
     * empty string when their keys are missing.
     */
    override fun onLazyInitialize() {
        refresh()
        tagId = arguments?.getLong("data", 0)
        tagTitle = arguments?.getString("tagTitle","") as String
        currentTab = arguments?.getInt("currentTab", 1) as Int

        mTitles = arrayOf(
            getString(R.string.gkd_label_new),
            getString(R.string.gkd_label_hot),
            getString(R.string.gkd_label_video))

        // LiveData hands an observer the latest value when it starts observing, so only events
        // within 500 ms of now count: an event at 10,000 ms seen at 10,300 ms gives a diff of 300
        // and retries, while one seen at 11,000 ms is ignored.
        targetEmptyClickViewModel.emptyClickLiveData.observe(this, Observer {
            val currentTime = System.currentTimeMillis()
            val diff = abs(currentTime - it)
            if (diff in 0..500) {
                requestTagData()
            }
        })

        // The collapsed-title views and the topic section start hidden; updateHeaderOnOffset and
        // bindTag show them later.
        iv_head_top.visibility = View.GONE
        tv_title_name.visibility = View.GONE
        ll_up_subscription.visibility = View.GONE
        ll_down_subscription.visibility = View.GONE
        relativelayout_tag.visibility = View.GONE
        relativelayout_banner.visibility = View.GONE
        tab_top_xian.visibility = View.GONE
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                updateHeaderOnOffset(appBarLayout, verticalOffset)

            }
        })

        // Row direction with wrapping lets topic chips flow onto new lines, so the fixed 44 dp
        // height can cut off later rows.
        mLayoutManager = FlexboxLayoutManager(requireContext())
        mLayoutManager.flexDirection = FlexDirection.ROW
        mLayoutManager.flexWrap = FlexWrap.WRAP

        tagRecyclerView.layoutManager = mLayoutManager
        tagAdapter = TopicAdapter()
        tagRecyclerView.adapter = tagAdapter

        topic_top_ten_text.setTextStillTime(3000)
        topic_top_ten_text.setAnimTime(300)

        // 头部
        tv_more.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_back_in.setOnClickListener(this)
        iv_post_share_in.setOnClickListener(this)
        iv_post_share.setOnClickListener(this)
        iv_release.setOnClickListener(this)
    }

    override fun onLazyLoad() {
        // The flag must be set before initData so later retries through requestTagData are
        // allowed.
        dataLoaded = true
        initData()
    }


    private var backClickListener: OnBackClickListener? = null
    fun setOnBackClickListener(listener: OnBackClickListener) {
        backClickListener = listener
    }

    /**
     * The offset from the previous callback, used to tell the direction of the next change.
     */
    private var lastOffset = 0
    private var scrollState = -1 // 0:静止 1:下滑 2:上滑
    /**
     * Count of topics that fit when collapsed (last visible position plus one), set after layout
     * in bindTag.
     */
    private var lastVisibleIndex = -1
    /**
     * A changed domain triggers a detail retry, subject to requestTagData's own checks.
     */
    override fun onDomainChecked(changed: Boolean) {
        if (changed) {
            requestTagData()
        }
    }

    private fun updateHeaderOnOffset(
        appBarLayout: AppBarLayout?,
        verticalOffset: Int,
    ) {
        var offset = verticalOffset.toFloat() / 1 // 当前移動偏移量
        // verticalOffset is 0 when expanded and negative while collapsing, so the percentage runs
        // from 0 to 1; with a range of 400 and an offset of -100 it is 0.25, and alpha reaches 1
        // at 32 px.
        var verticalOffsetPercentage = abs(offset) / appBarLayout!!.totalScrollRange
        var alpha = abs(offset) / 32

        // A falling offset (say -20 then -40) gives state 1, an equal one 0 and a rising one 2.
        scrollState = when {
            (verticalOffset - lastOffset) < 0 -> 1 // 下滑
            (verticalOffset - lastOffset) == 0 -> 0 // 静止
            else -> 2 // 上滑
        }

        // Up to half collapsed with a falling offset, the top bar turns white and shows the small
        // logo and title; up to 10% with a rising offset, it turns transparent and hides them
        // again, and between or beyond those bounds the last state is kept.
        if (verticalOffsetPercentage <= 0.5) {
            if (scrollState == 1) {
                rl_label_top_parent.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_ffffff
                    )
                )
                iv_head_top.visibility = View.VISIBLE
                tv_title_name.visibility = View.VISIBLE
            }
        }
        if (verticalOffsetPercentage <= 0.1) {
            if (scrollState == 2) {
                view_white.visibility = View.GONE
                rl_label_top_parent.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_00000000
                    )
                )
                iv_head_top.visibility = View.GONE
                tv_title_name.visibility = View.GONE
            }
        }

        // Close to the expanded position the bar fades in: an offset of -16 gives alpha 0.5, and
        // from 32 px on it is fully opaque.
        if (abs(verticalOffset) < 32) {
            applyAlphaRecursively(rl_label_top_parent, alpha)
        } else {
            applyAlphaRecursively(rl_label_top_parent, 1f)
        }

        // 回顶部按钮
        if (abs(verticalOffset) >= 3) {
            // The back-to-top view hides on a falling offset at 3 px or more and shows on a rising
            // one at 3 px or less, so exactly 3 px goes by direction alone.
            if (scrollState == 1) {
                rl_top_back.visibility = View.INVISIBLE
            }
        }
        if (abs(verticalOffset) <= 3) {
            if (scrollState == 2) {
                rl_top_back.visibility = View.VISIBLE
            }
        }
        // Must be stored last so the next call compares against this offset.
        lastOffset = verticalOffset
    }

    /** 递归设置透明度 */
    private fun applyAlphaRecursively(view: View?, alpha: Float) {
        if (view == null) return

        // 设置背景透明度
        if (view.background != null) {
            // mutate() keeps the alpha change from reaching other views that share the same
            // drawable state; the value maps 0..1 onto 0..255.
            val drawable: Drawable = view.background.mutate()
            drawable.alpha = (255 * alpha).toInt()
        }

        // 设置View透明度
        view.alpha = alpha

        // 如果是 ViewGroup，遍历所有子View
        if (view is ViewGroup) {
            // Each child also gets the same alpha, and view alpha compounds through parents, so
            // nested views show fainter than the value set.
            for (i in 0 until view.childCount) {
                applyAlphaRecursively(view.getChildAt(i), alpha)
            }
        }
    }

    private fun loadImage(view: ImageView, url: String?) {
        // Requests a square thumbnail of the tag logo, with the default tag icon as placeholder
        // and error image, 16-bit decoding, and the decrypting options from ImageUtil.
        GlideHelper.with(this@LabelsFragmentV2)
            .load(ImageUrls.getThumbnailUrl(url, ImageUrls.thumbWidth, ImageUrls.thumbWidth))
            .apply(
                RequestOptions.placeholderOf(R.drawable.topic_2_0icon_biaoqian_touxiang)
                    .error(R.drawable.topic_2_0icon_biaoqian_touxiang)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .apply(ImageUtil.instance.needDecryptRequestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .into(view)
    }

    @SuppressLint("StringFormatMatches")
    private fun bindTag(detailBean: TagVO?) {
        // A null detail leaves the header unchanged.
        detailBean?.let {
            loadImage(iv_head, it.logo)
            loadImage(iv_head_top, it.logo)
            tv_label_name.text = it.name
            tv_title_name.text = it.name
            // The format takes the interaction count first and the post count second, each passed
            // through NumberUtils.formatCount.
            tv_video_contnets.text = getString(
                R.string.gkd_label_content, NumberUtils.formatCount(it.interactCount), NumberUtils.formatCount(it.postCount))
            tv_description.text = it.description
            // Indexes 0 to 2 each fill one avatar slot and later entries are ignored; with two
            // entries, slots one and two show and slot three is hidden.
            if (it.tagTopThreeWatchedList.isEmpty()) {
                rl_gkd_label_leaderboard_yes.visibility = View.GONE
                rl_gkd_label_leaderboard_no.visibility = View.VISIBLE
            } else {
                rl_gkd_label_leaderboard_yes.visibility = View.VISIBLE
                rl_gkd_label_leaderboard_no.visibility = View.GONE
                var ifFirst = false
                var ifSecond = false
                var ifThird = false
                for (singleWatched in it.tagTopThreeWatchedList.withIndex()) {
                    if (singleWatched.index == 0) {
                        ifFirst = true
                        ImageUtil.loadAvatar(iv_label_leaderboard_1, singleWatched.value.avatar)
                    }
                    if (singleWatched.index == 1) {
                        ifSecond = true
                        ImageUtil.loadAvatar(iv_label_leaderboard_2, singleWatched.value.avatar)
                    }
                    if (singleWatched.index == 2) {
                        ifThird = true
                        ImageUtil.loadAvatar(iv_label_leaderboard_3, singleWatched.value.avatar)
                    }
                }
                iv_label_leaderboard_1.visibility = if (ifFirst) View.VISIBLE else View.GONE
                iv_label_leaderboard_2.visibility = if (ifSecond) View.VISIBLE else View.GONE
                iv_label_leaderboard_3.visibility = if (ifThird) View.VISIBLE else View.GONE
            }

            if (it.tagNewestScrollPostVOList.isEmpty()) {
                topic_top_ten_text.visibility = View.GONE
            } else {
                topic_top_ten_text.visibility = View.VISIBLE
                // Each marquee line comes from buildMarqueeTexts, one per recent post.
                topic_top_ten_text.setTextList(buildMarqueeTexts(it.tagNewestScrollPostVOList))
                topic_top_ten_text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ffffff))
                topic_top_ten_text.startScrolling()
            }

            if (it.topicVOList.isEmpty()) {
                relativelayout_tag.visibility = View.GONE
            } else {
                relativelayout_tag.visibility = View.VISIBLE
                tagAdapter?.setList(it.topicVOList)

                // Posting waits for the chips to be laid out so the last visible position is real:
                // with 12 topics and position 4 visible last, lastVisibleIndex is 5 and 7 are
                // counted as hidden; when all fit, the button stays only while expanded, so the
                // list can be collapsed.
                tagRecyclerView?.post {
                    lastVisibleIndex = mLayoutManager.findLastVisibleItemPosition() + 1
                    if (it.topicVOList.size > lastVisibleIndex) {
                        tv_more?.visibility = View.VISIBLE
                        hiddenTagCount = (it.topicVOList.size - lastVisibleIndex)
                        tv_more?.text = getString(R.string.tag_more_num, hiddenTagCount)
                    } else {
                        if (!tagExpanded) {
                            tv_more?.visibility = View.GONE
                        } else {
                            tv_more?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun buildMarqueeTexts(tagWatchedList: List<TagNewestScrollPostVO>?): ArrayList<String>? {
        val resultList = ArrayList<String>()
        if (tagWatchedList == null || tagWatchedList.isEmpty()) {
            return null
        }
        for (singleWatched in tagWatchedList) {
            val formattedTime = DateUtils.getRelativeTime(Date(singleWatched.createTime))
            resultList.add(
                getString(
                    R.string.gkd_label_marquee,
                   singleWatched.nickName,
                   formattedTime
                )
            )
        }
        return resultList
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * The keys match what onLazyInitialize reads; a null currentTab or tagId reads back as the
         * default there, 1 for the tab and 0 for the id.
         */
        fun newInstance(currentTab: Int?, tagId: Long?, tagTitle: String): LabelsFragmentV2 {
            return LabelsFragmentV2().apply {
                arguments = bundleOf(
                    "data" to tagId,
                    "currentTab" to currentTab,
                    "tagTitle" to tagTitle
                )
            }
        }
    }
}
