/*
 * Shows the detail panel for one post: author row, title and intro, tag chips, like, dislike,
 * favorite, share and download actions, plus a paged list of recommended posts. The post comes in
 * as a serialized argument and is cloned into currentPost, and bindPostDetail pushes it into the
 * views. View-model LiveData observers and EventBus subscribers then change currentPost in place
 * and re-run the matching bind method. Tapping a recommendation loads its detail and passes it to
 * onRecommendItemClickListener, and updateFollow swaps in a new post and rebinds everything.
 * onLazyInitialize must run first, because it registers with EventBus and looks up every view
 * field; onDestroyView unregisters.
 */
package com.mivonex.gkd.ui.home.fragment

import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.dataGather.DataGatherManager
import com.mivonex.gkd.dataGather.event.DownloadGatherEvent
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.download.DownloadPost
import com.mivonex.gkd.download.MyDownloadDataBase
import com.mivonex.gkd.download.VideoDownloadManager
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.widget.FixVp2RecycleView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.imageview.ShapeableImageView
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.base.refresh.ext.setLoadMore
import com.mivonex.gkd.bean.ShareEntity
import com.mivonex.gkd.bean.home.FollowStatusBean
import com.mivonex.gkd.bean.home.PostCollectionBean
import com.mivonex.gkd.bean.home.PostShareBean
import com.mivonex.gkd.bean.home.PostZanBean
import com.mivonex.gkd.bean.home.ShareBean
import com.mivonex.gkd.dataGather.event.PraisePostGatherEvent
import com.mivonex.gkd.dataGather.event.ShareGatherEvent
import com.mivonex.gkd.dialog.BottomIntroductionDialog
import com.mivonex.gkd.dialog.JoinFansDialog
import com.mivonex.gkd.dialog.JoinVipDialog
import com.mivonex.gkd.dialog.TitleDialog
import com.mivonex.gkd.event.FansGroupsStatusEvent
import com.mivonex.gkd.event.PayStatusEvent
import com.mivonex.gkd.event.PicturesClickEvent
import com.mivonex.gkd.event.PostFavoriteChangeEvent
import com.mivonex.gkd.event.PostShareChangeEvent
import com.mivonex.gkd.event.PostZanCaiChangeEvent
import com.mivonex.gkd.event.VipStatusEvent
import com.mivonex.gkd.event.UserFollowChangeEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.permission.PermissionViewModel
import com.mivonex.gkd.postcontent.FavoriteViewModel
import com.mivonex.gkd.postcontent.PostContentViewModel
import com.mivonex.gkd.postcontent.ZanCaiViewModel
import com.mivonex.gkd.presenter.HomePresenter
import com.mivonex.gkd.topic.TopicDetailActivityV3
import com.mivonex.gkd.ui.home.adapter.RecommendAdapter
import com.mivonex.gkd.ui.home.adapter.TagAdapter
import com.mivonex.gkd.ui.home.model.VideoTagBean
import com.mivonex.gkd.ui.label.activity.LabelsActivity
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.activity.FanGroupJoinActivity
import com.mivonex.gkd.ui.my.activity.FanGroupMemberActivity
import com.mivonex.gkd.ui.my.activity.UserDetailActivity
import com.mivonex.gkd.ui.my.dialog.ShareDialogFragment
import com.mivonex.gkd.ui.report.ReportDialogFragment
import com.mivonex.gkd.follow.UserRelationViewModel
import com.mivonex.gkd.utils.ClipboardUtils
import com.mivonex.gkd.utils.EmptyUtils
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.utils.StringUtil
import com.mivonex.gkd.video.ExpandMaxLineView
import com.mivonex.gkd.viewmodel.ShareViewModel
import com.mivonex.gkd.widget.CustomFlexboxLayoutManager
import com.mivonex.gkd.widget.LvLayout
import com.mivonex.gkd.widget.UserRelationTextView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * One onClick, keyed on view id, serves every action button, because the fragment registers itself
 * as the listener for each of them in onLazyInitialize.
 */
class LeftVideoDetailFragment : RefreshFragmentV2<HomePresenter>(), View.OnClickListener {



    /**
     * This is the working copy that every handler reads and changes. It is assigned from clone()
     * in onLazyInitialize and in updateFollow, and when it is null most bind branches show their
     * default look.
     */
    private var currentPost: RecommendBean.ListBean? = null //当前展示的帖子
    /**
     * This is the paging cursor for the recommendation request. It starts at 0, loadRecommendPage
     * sends it, and each successful postContentLiveData response overwrites it with that
     * response's timeline.
     */
    private var timeline: Long = 0
    private var tagAdapter: TagAdapter? = null
    /**
     * This is set from outside. It is called only with a detail response whose id equals
     * currentPostId, and only while the fragment is resumed.
     */
    var onRecommendItemClickListener: OnRecommendItemClickListener? = null
    private var recommendAdapter: RecommendAdapter? = null
    /**
     * This holds the id of the last tapped recommendation and is null until the first tap. A
     * detail response whose id differs, such as a late reply to an earlier tap, is not forwarded.
     */
    private var currentPostId: Long? = null
    /**
     * The lazy delegate creates the view model on first access. That first access is the
     * followStatus observation in onLazyInitialize, which happens before bindPostDetail calls
     * fetchFollowStatus on it.
     */
    private val userRelationViewModel by lazy {
        createViewModel(UserRelationViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_left_video_detail_layout
    }

    override fun onLazyInitialize() {
        // The subscription stays active until onDestroyView unregisters it, so the @Subscribe
        // handlers below can fire at any time in between, including while the fragment is paused.
        EventBus.getDefault().register(this)
        //上个页面传过来的
        currentPost = arguments?.getSerializable("POST_BEAN") as? RecommendBean.ListBean
        currentPost = currentPost?.clone()
        reset()
        recommendAdapter = RecommendAdapter()
        recommendAdapter?.setLifecycleOwner(lifecycle)

        // requireView throws if the fragment has no view yet, so this method must run after the
        // view is created.
        val mRv = requireView().findViewById<FixVp2RecycleView>(com.mivonex.gkd.R.id.mRecyclerView)

        mRv?.adapter = recommendAdapter
        mRv?.setHasFixedSize(true)
        setEmptyAdapter(recommendAdapter)
        setPageCount(1)
        //去作者主页
        authorLayout = view?.findViewById(R.id.authorLayout)

        authorLayout?.setOnClickListener(this)
        followView = view?.findViewById(R.id.tv_follow)

        followView?.setOnClickListener(this)
        //标签展开
        moreTagButton = view?.findViewById(R.id.tagListTextView)

        moreTagButton?.setOnClickListener(this)
        avatarView = view?.findViewById(R.id.avatarView)

        nicknameView = view?.findViewById(R.id.nicknameView)

        // The non-null casts make a missing view id throw here instead of leaving the field null.
        // The layout must therefore contain every id cast with "as".
        genderView = view?.findViewById<ImageView>(R.id.genderView) as ImageView

        vipView = view?.findViewById<ImageView>(R.id.vipView) as ImageView

        uploaderView = view?.findViewById<ImageView>(R.id.uploaderView) as ImageView

        fansPostCountText = view?.findViewById(R.id.fansPostCountTextView)
        tagsRecycler = view?.findViewById(R.id.tagsRecycler)
        expandIcon = view?.findViewById(R.id.expandIcon)

        expandIcon?.setOnClickListener(this)
        titleView = view?.findViewById(R.id.titleTextView)

        titleView?.setOnClickListener(this)
        contentView = view?.findViewById<ExpandMaxLineView>(R.id.summaryView) as ExpandMaxLineView

        introView = view?.findViewById<ExpandMaxLineView>(R.id.introTextView) as ExpandMaxLineView

        view?.findViewById<View>(R.id.like_layout)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.unlike_layout)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.collect)?.setOnClickListener(this)
        downloadContainer = view?.findViewById(R.id.download_layout)

        downloadContainer?.setOnClickListener(this)
        view?.findViewById<View>(R.id.share_layout)?.setOnClickListener(this)
        likeIcon = view?.findViewById<ImageView>(R.id.like_iv) as ImageView
        likeCount = view?.findViewById<TextView>(R.id.like_tv) as TextView
        dislikeIcon = view?.findViewById<ImageView>(R.id.unlike_iv) as ImageView
        dislikeCount = view?.findViewById<TextView>(R.id.unlike_tv) as TextView
        downloadIcon = view?.findViewById<ImageView>(R.id.download_iv) as ImageView
        downloadText = view?.findViewById<TextView>(R.id.download_tv) as TextView
        collectIcon = view?.findViewById<ImageView>(R.id.collect_iv) as ImageView
        collectText = view?.findViewById<TextView>(R.id.tv_collect) as TextView
        shareCountText = view?.findViewById<TextView>(R.id.share_tv) as TextView
        joinFansLayout = view?.findViewById<LinearLayout>(R.id.joinFansLayout) as LinearLayout
        joinFansLayout?.setOnClickListener(this)
        // The safe casts leave these two fields null when the views are absent, and bindPostDetail
        // then skips the watch and release text.
        watchText = view?.findViewById<View>(R.id.watchTextView) as? TextView
        releaseText = view?.findViewById<View>(R.id.postTimeTextView) as? TextView
        //推荐列表点击，加载帖子详情
        recommendAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = recommendAdapter?.getItemOrNull(position) as RecommendBean.ListBean?
                if (item != null) {
                    currentPostId = item.id
                    // If this is the first access to postContentViewModel, the lazy block attaches
                    // both observers before the request starts.
                    postContentViewModel.getPostDetail(item.id)
                }
            }
        })
        // Each follow status response overwrites the author's relation and redraws the follow
        // button through bindFollowStatus.
        userRelationViewModel.followStatus.observe(this, Observer { followBean ->
            bindFollowStatus(followBean)
        })
        // This first bind fills every view from the argument post. It also builds the tag list and
        // may start the follow status request.
        bindPostDetail()

    }






    /**
     * When true, the intro is visible and the title may use up to 10 lines; when false, the intro
     * is hidden and the title is held to 2 lines. bindPostDetail resets it to false for each post.
     */
    private var expanded //是否展开
            = false
    /**
     * This toggles the tag list between a 46dp strip and full height. It is not reset when the
     * post changes.
     */
    private var tagsExpanded //是否展开标签
            = false

    /**
     * 下载
     */
    @Synchronized
    private fun downloadCache() {
        if (currentPost != null) {
            val bean = currentPost
            lifecycleScope.launch(Dispatchers.IO) {
                if (bean != null) {
                    DownloadCacheCoroutine(bean, this@LeftVideoDetailFragment).execute()
                }
            }
        }
    }

    /**
     * Sets the download row look. When AppPreferences.isVip() is true it checks the local download
     * database off the main thread; otherwise it shows the not-cached look at once. bindPostDetail
     * calls it, and so does every download status change.
     */
    private fun refreshCacheState() {
        if (AppPreferences.isVip()) {
            if (currentPost != null) {
                val bean = currentPost
                // The database query must not run on the main thread, so it runs on
                // Dispatchers.IO. CacheStateCoroutine switches back to Main itself before it
                // touches views.
                lifecycleScope.launch(Dispatchers.IO) {
                    if (bean != null) {
                        CacheStateCoroutine(bean, this@LeftVideoDetailFragment).execute()
                    }
                }
            }
        } else {
            downloadIcon?.setImageResource(R.drawable.details_2_0icon_tz_xiazai_nor)
            downloadText?.text = getString(R.string.gkd_post_video_cache)
            downloadText?.setTextColor(ResourceUtils.getColor(R.color.color_333333))
        }
    }
    //下一页
    private fun loadRecommendPage() {
        val bean = currentPost
        if (bean != null) {
            val userId = bean.user?.id?.toString()
            if (userId != null) {
                postContentViewModel.getRec(timeline, bean.type, bean.topicId.toString(), userId, 20)
            }
        }
    }
    /**
     * Favorite toggle shared by the collect button and the share dialog's "collection" action. The
     * favorite icon and text change only when a PostFavoriteChangeEvent for this post arrives;
     * favoriteResultLiveData only shows a toast.
     */
    private fun onCollectClick() {
        if (!AppPreferences.isVip()) {
            LoginActivity.start(requireActivity())
            return
        }
        // Removing an existing favorite goes through a confirmation dialog, while adding one is
        // sent at once.
        if (currentPost != null && currentPost!!.isIsFavorite) {
            val titleDialog = TitleDialog()
            titleDialog.setTitle(getString(R.string.whether_to_cancel_collect))
            titleDialog.setOnSureClickListener(object: TitleDialog.OnSureClickListener{
                override fun onSure(dialog: TitleDialog, isClick: Boolean?) {
                    // The id is read when the user confirms, not when the dialog opens, so a post
                    // swapped in meanwhile would be the one removed.
                    favoriteViewModel.removeFavorite(currentPost?.id)
                }
            })
            titleDialog.showDialog(childFragmentManager)
        } else {
            if (currentPost != null) {
                favoriteViewModel.addFavorite(PostCollectionBean(currentPost?.id))
            }
        }
    }
    /**
     * Sets both the followed and the not-followed styles on the custom view, then paints the
     * current one from relation. Values 2, 5, 6, 7 and 8 get the gkd_focus text, 3 gets
     * gkd_focused and 4 gets gkd_focus_both. Any other value, null included, leaves the text and
     * colors from the previous bind.
     */
    private fun bindFollowButton() {
        followView?.setHasFollowBb(R.drawable.background_gray_stroke_3)
        followView?.setHasFollowTextColor(ResourceUtils.getColor(R.color.color_999999))
        followView?.setFollowBb(R.drawable.back_fea203_3)
        followView?.setFollowTextColor(ResourceUtils.getColor(R.color.color_ffffff))
        followView?.setLeftDrawableRes(R.drawable.details_2_0icon_tiezixiangqing_follow)
        followView?.setUserInfo(currentPost?.user)
        val relation = currentPost?.user?.relation
        when (relation) {
            2, 8, 6, 7, 5 -> {
                followView?.setBackgroundResource(R.drawable.back_fea203_3)
                followView?.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                followView?.text = getString(R.string.gkd_focus)
            }
            3 -> {
                followView?.setBackgroundResource(R.drawable.background_gray_stroke_3)
                followView?.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                followView?.text = getString(R.string.gkd_focused)
            }
            4 -> {
                followView?.setBackgroundResource(R.drawable.background_gray_stroke_3)
                followView?.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                followView?.text = getString(R.string.gkd_focus_both)
            }
        }
        // The follow button is hidden on the user's own post and shown for any other author.
        if (currentPost?.user != null && AppPreferences.getUserBean() != null && currentPost?.user?.id == AppPreferences.getUserBean()?.id) {
            followView?.visibility = View.GONE
        } else {
            followView?.visibility = View.VISIBLE
        }
    }
    @SuppressLint("SetTextI18n")
    private fun bindUserInfo() {
        if (currentPost != null && currentPost!!.user != null) {
            val bean = currentPost!!
            ImageUtil.loadAvatar(avatarView, bean.user?.avatar)
            nicknameView?.text = bean.user?.nickName
            val sex = bean.user?.sex
            // sex 1 or 6 picks one gender icon and 2 or 5 the other. Every other value, null
            // included, hides the icon.
            if (sex == 1 || sex == 6) {
                genderView?.visibility = View.VISIBLE
                genderView?.setImageResource(R.drawable.vip_2_0icon_gender_nu) //显示女性
            } else if (sex == 2 || sex == 5) {
                genderView?.visibility = View.VISIBLE //男性
                genderView?.setImageResource(R.drawable.vip_2_0icon_gender_nan)
            } else {
                genderView?.visibility = View.GONE
            }
            if (bean.user?.isVip!!) {
                ImageUtil.loadVipIcon(vipView)
                vipView?.visibility = View.VISIBLE //vip
            } else {
                vipView?.visibility = View.GONE
            }
            if (bean.user?.isUploader!!) {
                ImageUtil.loadCertificationIcon(uploaderView)
                uploaderView?.visibility = View.VISIBLE
            } else {
                uploaderView?.visibility = View.GONE
            }
          // The level badge is shown only when an icon is present, and hidden otherwise.
          if(EmptyUtils.isStringNotEmpty(bean.user.userLevel.toString()) && (EmptyUtils.isStringNotEmpty(bean.user.userLevelIcon))){
              requireView().findViewById<ViewGroup>(com.mivonex.gkd.R.id.iv_level)?.visibility = View.VISIBLE
              // The level number and the background icon are each set only when their value is
              // non-null. All three lines look up the same LvLayout by id.
              bean.user?.userLevel?.let { requireView().findViewById<LvLayout>(com.mivonex.gkd.R.id.iv_level)?.setLvNum(it) }
              bean.user?.userLevelIcon?.let { requireView().findViewById<LvLayout>(com.mivonex.gkd.R.id.iv_level)?.loadBackground(it, 13F) }
          } else {
              requireView().findViewById<ViewGroup>(com.mivonex.gkd.R.id.iv_level)?.visibility = View.GONE
          }

            //粉丝数 、发帖数
            fansPostCountText?.text = "${bean.user?.fansCount?.let { NumberUtils.formatCount(it) }}" + getString(R.string.gkd_fans) + " · " + bean.user.postCount + getString(R.string.gkd_post_count)
        }
    }
    /**
     * 绑定收藏状态
     */
    private fun bindFavoriteState() {
        if (currentPost != null && currentPost!!.isIsFavorite) {
            collectText?.text = getString(R.string.gkd_collected)
            collectText?.setTextColor(ResourceUtils.getColor(R.color.color_f5b422))
            collectIcon?.setImageResource(R.drawable.homepage_quanping_2_0icon_quanping_sc_sel)
        } else {
            collectText?.setTextColor(ResourceUtils.getColor(R.color.color_333333))
            collectText?.text = getString(R.string.gkd_collect)
            collectIcon?.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_tz_shoucang_nor)
        }
    }





    private var moreTagButton: TextView? = null
    /**
     * This is how many tags fit in the collapsed strip. It is computed after layout in
     * bindPostDetail and stays -1 until then.
     */
    private var visibleTagLimit = -1
    private var tagsRecycler: RecyclerView? = null

    /**
     * This is assigned in bindPostDetail before tagsRecycler.post reads it, so the posted block
     * always sees it initialized.
     */
    private lateinit var flexBoxLayoutManager: FlexboxLayoutManager

    /**
     * No LiveData is observed on this view model here. The like and dislike display changes only
     * through onPostZanCaiChangeEvent.
     */
    private val zanCaiViewModel: ZanCaiViewModel by lazy {
        createViewModel(ZanCaiViewModel::class.java)
    }

    private var genderView: ImageView? = null
    private var vipView: ImageView? = null
    private var uploaderView: ImageView? = null
    private var nicknameView: TextView? = null
    private var avatarView: ShapeableImageView? = null

    private var followView: UserRelationTextView? = null

    private var authorLayout: RelativeLayout? = null

    // 动态内容
    private var contentView: ExpandMaxLineView? = null
    // 展开的简介
    private var introView: ExpandMaxLineView? = null

    // 帖子标题
    private var titleView: TextView? = null

    // 展开按钮
    private var expandIcon: ImageView? = null

    // 标签more
    private var tagMoreCount: Int = 0


    // 点赞
    private var likeIcon: ImageView? = null
    private var likeCount: TextView? = null

    // 踩
    private var dislikeIcon: ImageView? = null
    private var dislikeCount: TextView? = null


    // 下载缓存
    private var downloadContainer: View? = null
    private var downloadIcon: ImageView? = null
    private var downloadText: TextView? = null

    // 分享
    private var shareCountText: TextView? = null

    // 收藏
    private var collectIcon: ImageView? = null
    private var collectText: TextView? = null

    // 帖子下方，浏览人数发布时间
    private var watchText: TextView? = null
    private var releaseText: TextView? = null

    // 加入粉丝群
    private var joinFansLayout: LinearLayout? = null

    private var fansPostCountText: TextView? = null



    /**
     * The first access creates the view model and attaches the download permission observer, so
     * the observer is in place before checkPostCanDownload is sent in onDownloadClick. If
     * privilege is true the download starts; otherwise a toast reports that no downloads are left.
     * Failed or empty results are dropped without a message.
     */
    private val permissionViewModel: PermissionViewModel by lazy {
        createViewModel(PermissionViewModel::class.java).apply {
            downloadPermissionLiveData.observe(this@LeftVideoDetailFragment, Observer { result ->
                if (result.isSuccess && result.data != null) {
                    if (result.data!!.privilege) {
                        downloadCache()
                    } else {
                        ToastUtils.showShort(getString(R.string.gkd_has_not_download_count))
                    }
                }
            })
        }
    }

    private val postContentViewModel: PostContentViewModel by lazy {
        createViewModel(PostContentViewModel::class.java).apply {
            // 推荐列表
            postContentLiveData.observe(this@LeftVideoDetailFragment, Observer { result ->
                if (result.isSuccess && result.data != null) {
                    // The timeline is force-unwrapped, so a successful response without one throws
                    // here.
                    timeline = result.data?.timeline!!
                    setLoadMore(recommendAdapter!!, result.data?.list)
                }
            })
            // 接口，帖子详情
            postDetailLiveData.observe(this@LeftVideoDetailFragment, Observer { result ->
                if (result.isSuccess && result.data != null) {
                 // Only a resumed fragment acts on the detail. A response delivered while the
                 // fragment is started but not resumed is dropped.
                 if (this@LeftVideoDetailFragment.lifecycle.currentState == Lifecycle.State.RESUMED) {
                 //判断是否是当前点击的帖子
                       if (currentPostId == result.data?.id) {
                                // The scroll view is reset to the top so the next post starts from
                                // its beginning.
                                view?.findViewById<NestedScrollView>(com.mivonex.gkd.R.id.nestedScrollView)?.scrollTo(0, 0)
                                onRecommendItemClickListener?.onRecommendItemClick(result.data)

                            }
                        }
                    }
            })
        }
    }
    /**
     * This only shows a toast for the add or remove result. The favorite icon changes through
     * onPostFavoriteChangeEvent.
     */
    private val favoriteViewModel: FavoriteViewModel by lazy {
        createViewModel(FavoriteViewModel::class.java).apply {
            this.favoriteResultLiveData.observe(this@LeftVideoDetailFragment, Observer { favorite ->
                if (favorite) {
                    ToastUtils.showShort(getString(R.string.gkd_collect_success))
                } else {
                    ToastUtils.showShort(getString(R.string.gkd_collected_cancel))
                }
            })
        }
    }

    private val shareViewModel: ShareViewModel by lazy {
        createViewModel(ShareViewModel::class.java)
    }

    /**
     * Each call asks for the next page with whatever timeline the last response stored.
     */
    override fun loadData() {
        loadRecommendPage()
    }

    override fun onLazyLoad() {
        loadData()
    }


    /**
     * This does not compare ids. Any non-null bean unlocks the current post, but only when
     * currentPost has a non-null addrImgArr. Unlocking sets isPrivilege, isHasCheckPermission and
     * postViewPermission 100.
     */
    private fun updatePermission(bean: RecommendBean.ListBean?) {
        if (bean != null && currentPost != null && currentPost!!.addrImgArr != null) {
            currentPost?.isPrivilege = true
            currentPost?.isHasCheckPermission = true
            currentPost?.postViewPermission = 100
        }
    }

    /**
     * Replaces the shown post with a clone of newBean and runs the whole bind again, which also
     * rebuilds the tag adapter and reissues the follow status request.
     */
    fun updateFollow(newBean: RecommendBean.ListBean?) {
        currentPost = newBean?.clone()
        bindPostDetail()
    }
    /**
     * Posts a share gather event and raises the local share count by one. For example, 41 becomes
     * 42 and then goes through formatCount. Channel 4 also copies shareUrl and confirms with a
     * toast.
     */
    fun share(shareBean: ShareBean?, position: Int, channel: Int, view: View?, shareUrl: String) {
        if (currentPost != null) {
            EventBus.getDefault().post(ShareGatherEvent(GatherEventBean("postDetail", currentPost!!.id.toString(), 3)))
        }
        if (currentPost != null) {
            currentPost?.shareCount = currentPost?.shareCount?.plus(1L)!! // 分享数加1
        }
        // The !! needs a non-null currentPost. onPostShareChangeEvent, the caller here, only calls
        // this after matching currentPost's id.
        shareCountText?.text = NumberUtils.formatCount(currentPost?.shareCount!!)
        if (channel == 4) {
            ClipboardUtils.copyToClipboard(context, shareUrl)
            ToastUtils.showShort(getString(R.string.gkd_copy_success))
        }
    }

    /**
     * 绑定关注按钮
     */
    fun bindFollowStatus(data: FollowStatusBean) {
        currentPost?.user?.relation = data.relation
        bindFollowButton()
    }

    override fun onClick(view: View?) {
        // A click is handled only when isNoMoreClick returns true for the view. A null view skips
        // this check and then matches no branch.
        if (view != null && !isNoMoreClick(view)) {
            return
        }
        when (view?.id) {
            R.id.tagListTextView -> {
                // The collapsed strip is 46dp high and shows the remaining count in the button.
                // Expanded, it wraps its content and the button text is cleared, leaving only the
                // up arrow.
                val layoutParams = tagsRecycler?.layoutParams
                if (tagsExpanded) {
                    tagsExpanded = false
                    layoutParams?.height = dpToPx(46f)
                    moreTagButton?.text = getString(R.string.tag_more_num, tagMoreCount)
                    moreTagButton?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_2_0icon_play_jt12, 0)
                } else {
                    tagsExpanded = true
                    layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    moreTagButton?.text = ""
                    moreTagButton?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_2_0icon_play_jt12_up, 0)
                }
                // Assigning the layout params back calls requestLayout; changing the height on the
                // same object alone would not resize the list.
                tagsRecycler?.layoutParams = layoutParams
            }
            // The rotation animation marks the state. Expanding fills the intro with mention spans
            // every time, so it follows the current post.
            R.id.expandIcon -> if (expanded) {
                expandIcon?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_view_out))
                expanded = false
                introView?.visibility = View.GONE
                titleView?.maxLines = 2
            } else {
                expandIcon?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_view_in))
                expanded = true
                introView?.visibility = View.VISIBLE
                introView?.setSpannableText(StringUtil.INSTANCE.createMentionText(currentPost?.intro, requireContext()))
                // LinkMovementMethod lets the mention spans inside the intro react to taps.
                introView?.movementMethod = LinkMovementMethod.getInstance()
                titleView?.maxLines = 10
            }
            // A user who is already in the fan group goes to the member list; otherwise the join
            // page opens. Both are keyed by the post's creatorId.
            R.id.joinFansLayout -> if (!AppPreferences.isVip()) { //加入粉丝群
                LoginActivity.start(context)
                return
            } else if (currentPost != null) {
                val bean = currentPost!!
                if (bean.isHasJoinedFansGroup) {
                    FanGroupMemberActivity.start(context, 1, bean.creatorId.toLong())
                } else {
                    (FanGroupJoinActivity.Companion).start(context, bean.creatorId.toLong())
                }
            }
            R.id.authorLayout -> {
                (UserDetailActivity.Companion).start(context, 0, currentPost?.user?.id, null)
            }
            // The relation change itself is done by UserRelationViewModel.handleRelationClick. The
            // button here repaints later, through bindFollowStatus or onUserFollowChangeEvent.
            R.id.tv_follow -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                UserRelationViewModel.handleRelationClick(requireActivity(), userRelationViewModel, currentPost?.user)
            }
            R.id.like_layout -> {
                // isIsDig is force-unwrapped, so a null post throws here. Like and dislike both
                // undo through unDig, told apart by the last PostZanBean argument: 1 for like, 2
                // for dislike. The counters are not touched here.
                if (currentPost?.isIsDig!!) { //赞
                    zanCaiViewModel.unDig(PostZanBean(1, currentPost?.id, currentPost?.user?.id, 1))
                } else {
                    zanCaiViewModel.addDig(PostZanBean(1, currentPost?.id, currentPost?.user?.id, 1))
                    // The gather event is posted only when a like is added, not when one is
                    // removed or on dislike.
                    EventBus.getDefault().post(PraisePostGatherEvent(GatherEventBean("postDetail", currentPost?.id.toString(),
                            DataGatherManager.getInstance().mapRecommendType(currentPost))))
                }
            }
            R.id.unlike_layout -> if (currentPost?.isIsBury!!) { //踩
                zanCaiViewModel.unDig(PostZanBean(1, currentPost?.id, currentPost?.user?.id, 2))
            } else {
                zanCaiViewModel.addBury(PostZanBean(1, currentPost?.id, currentPost?.user?.id, 2))
            }
            R.id.collect -> onCollectClick()
            R.id.download_layout -> onDownloadClick() //下载
            R.id.share_layout -> share() //分享
        }
    }

    /**
     * 下载
     */
    fun onDownloadClick() {
        if (!AppPreferences.isVip()) {
            LoginActivity.start(context)
            return
        }
        val bean = currentPost
        if (bean != null) {
            if (2 == bean.chargeType) {
                if (!bean.isHasJoinedFansGroup && !bean.isPrivilege) {
                    val dialog = JoinFansDialog()
                    dialog.setRecommend(bean)
                    dialog.setTitle(getString(R.string.gkd_pay_goto_fans, bean.feeAmount))
                    dialog.setLeftText(getString(R.string.gkd_pay_num, bean.feeAmount))
                    dialog.showDialog(childFragmentManager)
                } else {
                    downloadCache()
                }
            } else {
                if (AppPreferences.getUserBean()?.isVip == true) {
                    // The check is started on Main, and currentPost is read again inside the
                    // coroutine.
                    lifecycleScope.launch(Dispatchers.Main) {
                        currentPost?.let { permissionViewModel.checkPostCanDownload(it) }
                    }
                } else {
                    JoinVipDialog().showDialog(childFragmentManager)
                }
            }
        }
    }

    /**
     * Opens the share dialog for the current post and routes its actions. "copy" and "save" each
     * record a share and post a PostShareChangeEvent, which this fragment also receives. For
     * "copy", onPostShareChangeEvent then calls share with channel 4, which copies the link and
     * raises the count; "save" only raises the count there.
     */
    fun share() {
        if (!AppPreferences.isVip()) {// 未登录
            LoginActivity.start(context)
            return
        }
        currentPost ?: return
        val shareEntity = ShareEntity(
                "POST",
                currentPost!!.id,
                currentPost!!.isIsFavorite // isFavorite or not
        )
        val dialog = ShareDialogFragment.newInstance(shareEntity)
        dialog.show(childFragmentManager, "share")
        dialog.setOnItemClickListener(object : ShareDialogFragment.ShareActionListener {
            override fun onAction(index: String, shareUrl: String) {
                when (index) {
                    "collection" -> //收藏
                        onCollectClick()
                    "report" -> {
                        if (!AppPreferences.isVip()) { // 未登录
                            LoginActivity.start(context)
                            // Here return leaves only onAction, so the dialog stays in place while
                            // login opens.
                            return
                        }
                        val reporId = currentPost?.id.toString()
                        val reportDialog = ReportDialogFragment.newInstance(reporId, "1")
                        reportDialog.setGatherEvent(GatherEventBean("postDetail", reporId, 3))
                        reportDialog.show(childFragmentManager, "report_content")
                    }
                    "copy" -> {
                        shareViewModel.addShareInsert(PostShareBean(
                                shareEntity.id,
                                6,
                                getString(R.string.gkd_copy_link)))
                        EventBus.getDefault().post(PostShareChangeEvent(shareEntity.id, "copy", shareUrl))
                    }
                    "save" -> {
                        shareViewModel.addShareInsert(PostShareBean(
                                shareEntity.id,
                                6,
                                getString(R.string.gkd_copy_link)))
                        EventBus.getDefault().post(PostShareChangeEvent(shareEntity.id, "save"))
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register call in onLazyInitialize. After it runs, no EventBus
        // handler below runs for this fragment.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFansGroupsStatusEvent(event: FansGroupsStatusEvent) {
        // Only payStatusType 3 for this post's author counts. It marks the post as unlocked and
        // joined and hides the join-fans row.
        if (event.payStatusType == 3) {
            if (currentPost?.user?.id == event.userId) {
                currentPost?.isPrivilege = true
                currentPost?.isHasJoinedFansGroup = true
                joinFansLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * 支付成功更新
     * @param event PayStatusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayStatusEvent(event: PayStatusEvent) {
        // Only type 3 events count. bean.type 2 goes through updatePermission. bean.type 3 unlocks
        // only the post with the same id and sets postViewPermission to -1.
        if (event.type == 3) {
            val bean = event.bean
            if (bean != null) {
                when (bean.type) {
                    2 -> {
                        updatePermission(bean)
                    }
                    3 -> {
                        // 已解锁更新
                        if (currentPost != null && currentPost!!.id == bean.id) {
                            currentPost?.isPrivilege = true
                            currentPost?.postViewPermission = -1
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 列表点击时更新
     * @param event PicturesClickEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPicturesClickEnvent(event: PicturesClickEvent) {
        // Only userChooseType 4 unlocks, through updatePermission, which does not compare the
        // event's post id.
        if (event.userChooseType == 4) {
            updatePermission(event.bean)
        }
    }

    /**
     * 栏目帖子收藏状态变化
     *
     * @param event PostFavoriteChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostFavoriteChangeEvent(event: PostFavoriteChangeEvent) {
        // The stored favorite flag changes and the icon repaints only when the event's post id
        // equals the shown one.
        if (currentPost != null) {
            if (currentPost?.id == event.postId) {
                currentPost?.isIsFavorite = event.isFavorite
                bindFavoriteState()
            }
        }
    }

    /**
     * 栏目帖子分享状态变化
     * 分享状态
     * @param event PostShareChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostShareChangeEvent(event: PostShareChangeEvent) {
        // A currentPost of null never matches, so the shareCount !! below is reached only with a
        // post.
        if (currentPost?.id == event.postId) {
            if (event.shareType == "copy") {
                val shareUrl = event.shareUrl
                if (shareUrl != null) {
                    // 复制链接成功
                    share(null, -1, 4, null, shareUrl)
                }
            } else {
                if (currentPost != null) {
                    // For every share type except "copy", the count rises by one locally.
                    currentPost?.shareCount = currentPost?.shareCount?.plus(1L)!!
                }
                shareCountText?.text = NumberUtils.formatCount(currentPost?.shareCount!!)
            }
        }
    }

    /**
     * 栏目帖子点赞状态变化
     * （点赞状态）
     * @param event PostZanCaiChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostZanCaiChangeEvent(event: PostZanCaiChangeEvent) {
        // Keeps like and dislike mutually exclusive with matching counts. For example, digCount
        // 10, buryCount 3 and isIsBury true, followed by a like result of true, give isIsDig true,
        // digCount 11, isIsBury false and buryCount 2. Any action other than 1 is treated as a
        // dislike.
        val bean = currentPost
        if (bean != null) {
            val postId = event.postId
            if (postId != null && bean.id == postId) {
                if (event.action == 1) {
                    bean.isIsDig = event.result
                    if (event.result) {
                        bean.digCount = bean.digCount + 1
                        if (bean.isIsBury) {
                            bean.isIsBury = false
                            bean.buryCount = bean.buryCount - 1
                        }
                    } else {
                        bean.digCount = bean.digCount - 1
                    }
                } else {
                    bean.isIsBury = event.result
                    if (event.result) {
                        bean.buryCount = bean.buryCount + 1
                        if (bean.isIsDig) {
                            bean.isIsDig = false
                            bean.digCount = bean.digCount - 1
                        }
                    } else {
                        bean.buryCount = bean.buryCount - 1
                    }
                }
                // The repaint is queued on Main and runs after this handler returns, showing the
                // final state of both counters.
                lifecycleScope.launch(Dispatchers.Main) { bindZanCaiState() }
            }
        }
    }

    /**
     * 用户关注状态变化
     * 关注状态
     * @param event UserFollowChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowChangeEvent(event: UserFollowChangeEvent) {
        // The ids are checked in the order follow, cancel follow, black, cancel black. The
        // author's fansCount moves by one only when the id matches the author.
        val id: Long? = if (event.followStatusBean.followId != null) {
            event.followStatusBean.followId
        } else if (event.followStatusBean.cancelFollowId != null) {
            event.followStatusBean.cancelFollowId
        } else if (event.followStatusBean.blackId != null) {
            event.followStatusBean.blackId
        } else {
            event.followStatusBean.cancelBlackId
        }
        // Only an id equal to the shown author's changes relation and fans count. Follow adds one
        // (99 becomes 100), cancel follow subtracts one, and block or unblock change only
        // relation.
        if (id != null && currentPost?.user?.id == id) {
            currentPost?.user?.relation = event.followStatusBean.relation
            currentPost?.user?.let {
                if (event.followStatusBean.followId != null) {
                    it.fansCount = it.fansCount?.plus(1L)
                } else if (event.followStatusBean.cancelFollowId != null) {
                    it.fansCount = it.fansCount?.minus(1L)
                }
            }
        }
        // The button and the fans line are repainted even when the event was for another user.
        bindFollowButton()
        if (currentPost != null) {
            val bean = currentPost!!
            fansPostCountText?.text = "${bean.user?.fansCount?.let { NumberUtils.formatCount(it) }}" + getString(R.string.gkd_fans) + " · " + bean.user.postCount + getString(R.string.gkd_post_count)
        }
    }

    /**
     * 支付成功更新（VIP更新）
     * @param event VipStatusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipStatusEvent(event: VipStatusEvent) {
        // For type 3 with payType 2, the stored permission flags are cleared and
        // postViewPermission is set to -1.
        if (event.type == 3) { // 3 vip支付
            if (event.payType == 2) {
                currentPost?.isHasCheckPermission = false
                currentPost?.postViewPermission = -1
            }
        }
    }

    private fun bindPostDetail() {
        // The running rotation is cleared and expanded is reset, so every newly bound post starts
        // collapsed with the icon hidden until the checks below.
        expandIcon?.animation = null //清除一下
        expandIcon?.visibility = View.GONE
        expandIcon?.setImageResource(R.drawable.details_2_0icon_play_jt)
        expanded = false //默认收缩
        // Only type 3 posts get the download row. Each bind also observes the download status
        // again, so refreshCacheState reruns on every status change.
        if (currentPost?.type == 3) {
            downloadContainer?.visibility = View.VISIBLE
            refreshCacheState()
            VideoDownloadManager.instance.downloadStatusLiveData.observe(this@LeftVideoDetailFragment, Observer { refreshCacheState() })
        } else {
            downloadContainer?.visibility = View.GONE
        }
        if (currentPost != null) {
            // Type 3 posts show the watch count with the date; other posts show only the date
            // followed by the release label.
            if (currentPost!!.type == 3) {
                watchText?.visibility = View.VISIBLE
                releaseText?.visibility = View.GONE
                watchText?.text = getString(R.string.post_watch_publish, NumberUtils.formatCount(currentPost!!.watchCount)
                , DateUtils.formatDate(Date(currentPost!!.createdAt)))
            } else {
                watchText?.visibility = View.GONE
                releaseText?.visibility = View.VISIBLE
                releaseText?.text = DateUtils.formatDate(Date(currentPost!!.createdAt)) + getString(R.string.release)
            }
        }
        if (TextUtils.isEmpty(currentPost?.title)) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.visibility = View.VISIBLE
            // chargeType 2 titles get a leading image through setImageText; other titles are set
            // as plain text from the mention spans.
            if (currentPost?.chargeType == 2) {
                StringUtil.INSTANCE.setImageText(titleView, StringUtil.INSTANCE.createMentionText(currentPost?.title, requireContext()).toString(), R.drawable.homepage_recommend_2_0icon_lab_zhuanxiang, 0)
            } else {
                titleView?.text = StringUtil.INSTANCE.createMentionText(currentPost?.title, requireContext()).toString()
            }
        }
        // This runs at the next pre-draw, after the synchronous visibility choices made below, so
        // its decision on expandIcon wins. An ellipsized last title line shows the icon. Otherwise
        // a dynamic post hides it, and a non-dynamic post shows it only if it has an intro. It
        // removes itself after one use.
        titleView?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                val lastLine = titleView?.lineCount?.minus(1)
                val ellipsisCount = if (lastLine == null) null else titleView?.layout?.getEllipsisCount(lastLine)
                if (ellipsisCount != null && ellipsisCount > 0) {
                    expandIcon?.visibility = View.VISIBLE
                } else {
                    if (currentPost != null && currentPost!!.isDynamic) {
                        expandIcon?.visibility = View.GONE
                    } else if (!TextUtils.isEmpty(currentPost?.intro)) {
                        expandIcon?.visibility = View.VISIBLE
                    } else {
                        expandIcon?.visibility = View.GONE
                    }
                }
                titleView?.viewTreeObserver?.removeOnPreDrawListener(this) //使用一次就移除监听
                // Returning false cancels this one frame, so the next pass draws with the chosen
                // icon visibility.
                return false
            }

        })
        if (currentPost != null) {
            // Dynamic posts show their content text in place of the title, intro and expand icon.
            // Empty content hides that view as well.
            if (currentPost!!.isDynamic) { //动态
                titleView?.visibility = View.GONE
                expandIcon?.visibility = View.GONE
                introView?.visibility = View.GONE
                if (!TextUtils.isEmpty(currentPost!!.content)) {
                    contentView?.visibility = View.VISIBLE
                    contentView?.setSpannableText(StringUtil.INSTANCE.createMentionText(currentPost!!.content, requireContext()))
                    contentView?.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    contentView?.visibility = View.GONE
                }
            } else { //非动态
                if (!TextUtils.isEmpty(currentPost!!.intro)) {
                    expandIcon?.visibility = View.VISIBLE
                } else {
                    expandIcon?.visibility = View.GONE
                }
                contentView?.visibility = View.GONE
                introView?.visibility = View.GONE
                // The intro is filled now but stays hidden until the expand icon is tapped. If the
                // intro view reports an expansion, the full text opens in
                // BottomIntroductionDialog.
                introView?.setSpannableText(StringUtil.INSTANCE.createMentionText(currentPost!!.intro, requireContext()))
                introView?.setOnExpandListener(object : ExpandMaxLineView.OnExpandListener{
                    override fun onExpand() {
                        currentPost?.let {
                            val introDialog = BottomIntroductionDialog.newInstance(it)
                            introDialog.show(childFragmentManager, "")
                        }
                    }
                })
            }
        }
        // The join-fans row appears only for an uploader author who is not the logged-in user and
        // whose fan group the user has not joined.
        if (currentPost?.user?.isUploader == true) {
            if (AppPreferences.getUserBean()?.id != currentPost?.user?.id) {
                if (currentPost != null && currentPost!!.isHasJoinedFansGroup) { //加入粉丝群
                    joinFansLayout?.visibility = View.GONE
                } else {
                    joinFansLayout?.visibility = View.VISIBLE
                }
            } else {
                joinFansLayout?.visibility = View.GONE
            }
        } else {
            joinFansLayout?.visibility = View.GONE
        }
        bindUserInfo()
        bindZanCaiState()
        bindFavoriteState()
        bindFollowButton()
        // A fresh adapter and layout manager are built on each bind, so tag clicks and counts
        // always refer to the current post.
        tagAdapter = TagAdapter()
        flexBoxLayoutManager = CustomFlexboxLayoutManager(context) //设置 RecyclerView 布局管理器
        flexBoxLayoutManager.flexDirection = FlexDirection.ROW
        flexBoxLayoutManager.flexWrap = FlexWrap.WRAP
        tagsRecycler?.layoutManager = flexBoxLayoutManager
        tagsRecycler?.adapter = tagAdapter
        tagAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var tagName: String? = null
                val item = tagAdapter?.getItem(position) as VideoTagBean?
                val tagId: Long? = item?.id
                if (tagId != null) {
                    val item1 = tagAdapter?.getItem(position) as VideoTagBean?
                    tagName = item1?.name
                    // Position 0 always holds the topic, because the block below inserts it there.
                    // Other positions open the label page.
                    if (position == 0) { //话题
                        TopicDetailActivityV3.start(requireActivity(), tagId, tagName.toString())
                    } else { //标签
                        LabelsActivity.launch(context, tagId, null, tagName)
                    }
                }
            }

        })
        if (currentPost != null) {
            // A null tag list becomes empty, so the topic can still be inserted at the front.
            if (currentPost?.tags == null) {
                currentPost?.tags = ArrayList()
            }
            val tagSize = currentPost?.tags?.size!!
            // The topic is put at the front without a duplicate. For example, tags [T5, L1] with
            // topicId 5 become [L1] and then [topic 5, L1]. When the first tag is not the topic,
            // the topic is added in front of all the existing tags.
            if (tagSize > 0 && currentPost?.tags?.get(0)?.id == currentPost?.topicId) {
                currentPost?.tags?.removeAt(0) //把tags跟topicId一样的话题删除
            }
            val tagBean = VideoTagBean()
            tagBean.id = currentPost?.topicId
            tagBean.name = currentPost?.topicName
            currentPost?.tags?.add(0, tagBean)
            tagAdapter?.setList(currentPost?.tags) //刷新列表
            // This is posted so it runs after layout, when the layout manager knows which chips
            // fit. For example, 7 tags with the last visible index 3 give a limit of 4, and the
            // button shows 3 more.
            tagsRecycler?.post {
                visibleTagLimit = flexBoxLayoutManager.findLastVisibleItemPosition() + 1 // 这里加1，因为显示个数是索引+1
                if (currentPost?.tags?.size!! > visibleTagLimit) {
                    moreTagButton?.visibility = View.VISIBLE
                    tagMoreCount = currentPost?.tags?.size!! - visibleTagLimit
                    moreTagButton?.text = getString(R.string.tag_more_num, tagMoreCount)
                } else {
                    moreTagButton?.visibility = View.GONE
                }
            }
        }

        if (AppPreferences.isVip()) {
            // A logged-in user with a known author triggers a server check, whose answer reaches
            // bindFollowStatus.
            if (currentPost?.user != null && AppPreferences.getUserBean() != null) { //登录后且帖子存在用户对象时
                userRelationViewModel.fetchFollowStatus(AppPreferences.getUserBean()?.id.toString(), currentPost?.user?.id.toString())
            }
        } else {
            // Without login the relation is set to 2, a value bindFollowButton paints with the
            // gkd_focus text.
            currentPost?.user?.relation = 2
        }
    }
    /**
     * 绑定点赞、踩和分享数
     */
    private fun bindZanCaiState() {
        if (currentPost != null) {
            if (currentPost!!.digCount > 0) {
                likeCount?.text = NumberUtils.formatCount(currentPost!!.digCount)
            } else {
                likeCount?.text = getString(R.string.gkd_favour)
            }
            if (currentPost!!.isIsDig) { //点赞
                likeCount?.setTextColor(ResourceUtils.getColor(R.color.color_f5b422))
                likeIcon?.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_zan_sel)
            } else {
                likeCount?.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                likeIcon?.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_zan_nor)
            }
            if (currentPost!!.buryCount > 0) {
                dislikeCount?.text = NumberUtils.formatCount(currentPost!!.buryCount)
            } else {
                dislikeCount?.text = getString(R.string.gkd_dislike)
            }
            if (currentPost!!.isIsBury) {
                dislikeCount?.setTextColor(ResourceUtils.getColor(R.color.color_f5b422))
                dislikeIcon?.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_cai_sel)
            } else {
                dislikeCount?.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                dislikeIcon?.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_cai_nor)
            }
             // When shareCount is 0 the share text is left unchanged. When it is null, the let
             // block is skipped and the text is also left unchanged.
             if(currentPost?.shareCount.toString() != "0"){
                 shareCountText?.text = currentPost?.shareCount?.let { NumberUtils.formatCount(it) }
             }


        }
    }
    /**
     * This is implemented by the host of this fragment. It receives the loaded detail of a tapped
     * recommendation.
     */
    interface OnRecommendItemClickListener {

        /**
         * 推荐列表点击
         */
        fun onRecommendItemClick(postDetail: RecommendBean.ListBean?)


    }
    companion object{

        /**
         * The post is stored under "POST_BEAN", the key onLazyInitialize reads. bundleOf throws
         * IllegalArgumentException for a value it cannot store, so the bean must be Serializable.
         */
        fun newInstance(cardData: RecommendBean.ListBean?): LeftVideoDetailFragment {
            return LeftVideoDetailFragment().apply {
                arguments = bundleOf("POST_BEAN" to cardData)
            }
        }

    }
    /**
     * Runs on the IO coroutine from downloadCache and looks up the database row for this post and
     * the logged-in user. A row with status 3 gives the "already cached" toast, any other row
     * gives the "in queue" toast, and with no row the post is queued.
     */
    private class DownloadCacheCoroutine(private val bean: RecommendBean.ListBean,
                                         private val fragment: LeftVideoDetailFragment) {
        suspend fun execute() {
            var post: DownloadPost? = null
            AppPreferences.getUserBean()?.id?.let {
                post = MyDownloadDataBase.getInstance().downloadPostDao
                    .queryDownloadPost(bean.id, it.toLong())
            }
            if (post != null) {
                if (post!!.downloadStatus == 3) {
                    ToastUtils.showShort(fragment.getString(R.string.gkd_has_cache_success))
                } else {
                    ToastUtils.showShort(fragment.getString(R.string.gkd_has_cache_in_queue))
                }
            } else {
                // Queuing, the download record and the gather event all run on Main.
                withContext(Dispatchers.Main) {
                    AppPreferences.getUserBean()?.id?.let {
                        VideoDownloadManager.instance
                            .addDownload(bean, it.toLong())
                    }
                    ToastUtils.showShort(fragment.getString(R.string.gkd_add_cache_download))
                    // Records the download for the checked post.
                    fragment.permissionViewModel.addDownloadRecord(bean.id)
                    bean.let {
                        EventBus.getDefault()
                            .post(DownloadGatherEvent(GatherEventBean("postDetail", it.id.toString(),
                                DataGatherManager.getInstance().mapRecommendType(
                                    it
                                ))))
                    }
                }
            }
        }

    }

    /**
     * This sends the same permission check as onDownloadClick, whose answer goes to the
     * permissionViewModel observer. currentPost is force-unwrapped, so it must be set.
     */
    private class AddCacheCoroutine(private val fragment: LeftVideoDetailFragment) {
        fun execute() {
            fragment.permissionViewModel.checkPostCanDownload(fragment.currentPost!!)
        }
    }

    /**
     * Reads this post's download row off the main thread and paints the row on Main. Status 3 gets
     * the finished icon with gray text; any other status, or no row, gets the normal look.
     */
    private class CacheStateCoroutine(private val bean: RecommendBean.ListBean,
                                      private val fragment: LeftVideoDetailFragment) {
        suspend fun execute() {
            var post: DownloadPost? = null
            AppPreferences.getUserBean()?.id?.let {
                post = MyDownloadDataBase.getInstance().downloadPostDao
                    .queryDownloadPost(bean.id, it.toLong())
            }
            if (post != null) {
                // null when there was no cache text view to update
                val ret = withContext(Dispatchers.Main) {
                    if (post!!.downloadStatus == 3) {
                        fragment.downloadIcon?.let {
                            it.setImageResource(R.drawable.details_icon_tz_xiazai_wc)
                        }
                        fragment.downloadText?.let { it.text = fragment.getString(R.string.gkd_post_video_cached) }
                        fragment.downloadText?.let {
                            it.setTextColor(
                                ResourceUtils.getColor(R.color.color_d3d3d3))
                        }
                    } else {
                        fragment.downloadIcon?.let {
                            it.setImageResource(R.drawable.details_2_0icon_tz_xiazai_nor)
                        }
                        fragment.downloadText?.let { it.text = fragment.getString(R.string.gkd_post_video_cache) }
                        fragment.downloadText?.let {
                            it.setTextColor(
                                ResourceUtils.getColor(R.color.color_333333))
                        }
                    }
                }
                if (ret != null) {
                    return
                }
            }

            withContext(Dispatchers.Main) {
                fragment.downloadIcon?.let {
                    it.setImageResource(R.drawable.details_2_0icon_tz_xiazai_nor)
                }
                fragment.downloadText?.let { it.text = fragment.getString(R.string.gkd_post_video_cache) }
                fragment.downloadText?.let { it.setTextColor(ResourceUtils.getColor(R.color.color_333333)) }
            }
        }
    }

}
