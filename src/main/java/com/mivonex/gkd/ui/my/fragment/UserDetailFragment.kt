/*
 * Shows a user's profile page: a collapsing header with avatar, gender, level, bio, counts and a
 * fans-group section, the follow, edit and chat buttons, and a three-tab pager of that user's
 * posts. The profile comes from the "data" argument or from UserInfoViewModel, whose
 * resultLiveData replaces currentUser and re-runs renderUser and refreshActionButtons. EventBus
 * subscribers for follow, fans-group and user-info events patch currentUser or redraw the views.
 * initPresenter registers with EventBus, wires clicks to onClick and reads the arguments.
 * initPostTabs and loadUserDetail read the userId and currentTab it sets, and onDestroyView
 * unregisters.
 */
package com.mivonex.gkd.ui.my.fragment

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.baselibrary.utils.DesUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.complex.ComplexPostFragment
import com.mivonex.gkd.dialog.JoinVipDialog
import com.mivonex.gkd.dialog.UserDetailMoreDialogFragment
import com.mivonex.gkd.dialog.ZanDialogFragment
import com.mivonex.gkd.event.FansGroupsStatusEvent
import com.mivonex.gkd.event.UserInfoChange
import com.mivonex.gkd.event.UserFollowChangeEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.ProfilePresenter
import com.mivonex.gkd.ui.chat.ChatActivity
import com.mivonex.gkd.ui.home.activity.SimpleImageActivity
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.activity.AttentionActivity
import com.mivonex.gkd.ui.my.activity.EditActivity
import com.mivonex.gkd.ui.my.activity.FanGroupJoinActivity
import com.mivonex.gkd.ui.my.activity.FanGroupMemberActivity
import com.mivonex.gkd.ui.my.activity.FansActivity
import com.mivonex.gkd.ui.my.activity.UpperUpapplyActivity
import com.mivonex.gkd.ui.my.activity.UserGradeActivity
import com.mivonex.gkd.ui.my.activity.VipActivity
import com.mivonex.gkd.ui.my.dialog.PullBlackUserDialogFragment
import com.mivonex.gkd.ui.report.ReportDialogFragment
import com.mivonex.gkd.ui.task.activity.CreditScoreActivity
import com.mivonex.gkd.follow.UserRelationViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.viewmodel.UserInfoViewModel
import kotlinx.android.synthetic.main.fragment_user_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class UserDetailFragment : RefreshFragmentV2<ProfilePresenter>(),
        View.OnClickListener {

    /**
     * Both view models are created on first use through createViewModel, so the observers set in
     * initPresenter and the calls made from onClick use the same instance of each.
     */
    private val userRelationViewModel by lazy { createViewModel(UserRelationViewModel::class.java) }
    private val userInfoViewModel by lazy { createViewModel(UserInfoViewModel::class.java) }
    private var backClickListener: Listener? = null
    /**
     * Index of the posts tab to open first, read from the "currentTab" argument; 0 is the
     * all-posts tab.
     */
    private var currentTab = 0
    /**
     * Only renderUser sets this, from hasJoinedFansGroup, and only for up users; it decides
     * whether the join button opens the member list or the join screen.
     */
    private var joinedFansGroup = false    //是否加入粉丝群 默认为false
    /**
     * Id of the profile shown; an id on the "data" bean overrides the "userId" argument, and 0 or
     * null makes loadUserDetail request nothing.
     */
    private var userId: Long? = 0L
    /**
     * Profile on screen; each successful load replaces it, and follow events edit its fansCount
     * and relation in place until the next load.
     */
    private var currentUser: UserBean? = null
    /**
     * Last pullBlack flag chosen in the more dialog; while it is false, every blackStatus change
     * shows the unblock success toast.
     */
    private var blackPulled = false

    companion object {
        /**
         * Packs the arguments that initPresenter reads back under "userId", "currentTab" and
         * "data", plus the "KEY_FROM_DETAIL" flag.
         */
        fun newInstance(
            currentTab: Int? = 0,
            userId: Long? = 0L,
            userBean: UserBean? = null,
            fromDetail: Boolean = true
        ): UserDetailFragment {
            return UserDetailFragment().apply {
                arguments = bundleOf("userId" to userId, "currentTab" to currentTab, "data" to userBean, "KEY_FROM_DETAIL" to fromDetail)
            }
        }
    }

    /**
     * Builds the posts pager: each of the three pages is a ComplexPostFragment for the same userId
     * with a different list type, and TabLayoutMediator gives each tab the custom layout and its
     * title.
     */
    private fun initPostTabs(){
        val titles = arrayOf(getString(R.string.gkd_all), getString(R.string.gkd_free), getString(R.string.gkd_pay_private))
        vp2_home.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {

            // Positions 0 to 2 line up with titles; getItemCount returns titles.size, so the
            // adapter never asks for a higher position.
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> ComplexPostFragment.newInstance("user_post", userId, "")
                    1 -> ComplexPostFragment.newInstance("user_post_free", userId, "")
                    2 -> ComplexPostFragment.newInstance("user_post_pay", userId, "")
                    else -> Fragment()
                }
            }

            override fun getItemCount() = titles.size
        }

        TabLayoutMediator(home_tab, vp2_home, TabTextConfigurator(titles))
                .attach()
        // Selected tabs get bold 17sp dark text and unselected ones normal 17sp lighter text. This
        // listener is added after attach, so the tab already selected at attach gets no callback
        // from it.
        home_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                applyTabStyle(tab, 17f, Typeface.BOLD, ResourceUtils.getColor(R.color.color_333333))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                applyTabStyle(tab, 17f, Typeface.NORMAL, ResourceUtils.getColor(R.color.color_666666))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // If currentTab is 2, the pager moves to the paid tab and the listener bolds it; if it is
        // 0 the selection does not change, so the explicit call on the next line is what bolds it.
        vp2_home.currentItem = currentTab
        applyTabStyle(home_tab.getTabAt(currentTab), 17f, Typeface.BOLD, ResourceUtils.getColor(R.color.color_333333))
    }

    /**
     * Both calls read userId, and initPostTabs also reads currentTab, so initPresenter must
     * already have read the arguments.
     */
    override fun onLazyInitialize() {
        loadUserDetail()
        initPostTabs()
    }

    override fun onLazyLoad() {
    }

    /**
     * Styles the header buttons in two passes. The first runs only when currentUser is the
     * logged-in user: it shows the edit button and credit score and hides chat, join and follow.
     * The second styles tv_edit and ll_follow by the relation code; codes not listed leave them
     * unchanged.
     */
    private fun refreshActionButtons() {
        AppPreferences.getUserBean()?.let {
            currentUser?.let { user ->
                if (user.id == it.id) {
                    tv_edit.setBackgroundResource(R.drawable.back_ffffff_5_frame_fea203_1)
                    tv_edit.setTextColor(ResourceUtils.getColor(R.color.color_fea203))
                    tv_edit.text = getString(R.string.gkd_edit_info)
                    tv_edit.visibility = View.VISIBLE
                    tv_chat.visibility = View.GONE
                    tv_user_detail_join_now.visibility = View.GONE
                    ll_credit_score.visibility = View.VISIBLE
                    tv_credit_score.text = currentUser?.creditCount.toString()
                    ll_follow.visibility = View.GONE
                    iv_edit_and_chat.setImageResource(R.drawable.mine_2_0icon_personal_bianji)
                    iv_edit_and_chat.visibility = View.GONE
                }
            }
        }
        currentUser?.let {
            when (it.relation) {
                // Codes 2, 5, 6, 7 and 8 share the orange follow look, but onClick treats them
                // differently: 2 and 8 go to handleRelationClick, 6 shows a tip, and 5 and 7 open
                // the block dialog.
                2, 5, 6, 7, 8
                -> {//设置关注背景为橙色
                    tv_edit.setBackgroundResource(R.drawable.back_fea203_5)
                    tv_edit.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    tv_edit.text = getString(R.string.gkd_focus)
                    ll_follow.setBackgroundResource(R.drawable.back_fea203_12)
                    tv_follow.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    tv_follow.text = getString(R.string.gkd_focus)
                    iv_follow.visibility = View.VISIBLE
                }
                // Code 3 is shown as already followed; a click sends it to handleRelationClick,
                // like 2, 4 and 8.
                3
                -> {//设置关注背景为灰色
                    tv_edit.setBackgroundResource(R.drawable.back_f7f7f7_5)
                    tv_edit.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                    tv_edit.text = getString(R.string.gkd_focused)
                    ll_follow.setBackgroundResource(R.drawable.back_ededed_12)
                    tv_follow.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                    tv_follow.text = getString(R.string.gkd_focused)
                    iv_follow.visibility = View.GONE
                }
                4//互相关注
                -> {//设置互相关注背景为灰色
                    tv_edit.setBackgroundResource(R.drawable.back_f7f7f7_5)
                    tv_edit.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                    tv_edit.text = getString(R.string.gkd_focus_both)
                    ll_follow.setBackgroundResource(R.drawable.back_ededed_12)
                    tv_follow.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                    tv_follow.text = getString(R.string.gkd_focus_both)
                    iv_follow.visibility = View.GONE
                }
                else -> {}
            }
        }
    }


    /**
     * Asks UserInfoViewModel for the profile. The answer arrives through the resultLiveData
     * observer set in initPresenter, not as a return value.
     */
    private fun loadUserDetail() {
        userId?.let {
            // Comparing the text form skips the default id: userId 0 gives "0" and returns before
            // any request. A null userId skips the let block entirely.
            if (it.toString() == "0") return
            userInfoViewModel.getUserInfo(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_detail
    }


    /**
     * Pairs with the register call in initPresenter; the subscriber methods write to views, so
     * they must stop before the view is destroyed.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Filters repeated clicks, then dispatches by view id. Several branches first check
     * AppPreferences.isVip() and send the user to LoginActivity when it is false.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            // A false result from isNoMoreClick ends handling. A null view skips this check and
            // then matches no branch.
            if (!v.isNoMoreClick()) return
        }

        when (v?.id) {
            R.id.iv_back -> {
                backClickListener?.onBackClick()
            }
            R.id.iv_head -> {
                // Opens the avatar full-size only when currentUser and its avatar are both
                // non-null.
                currentUser?.avatar?.let {
                    (SimpleImageActivity.Companion).start(context, it)
                }
            }

            R.id.ll_attention -> {
                (AttentionActivity.Companion).start(requireContext(), userId, null)//我关注的人
            }
            R.id.ll_credit_score -> {
                (CreditScoreActivity.Companion).start(requireActivity())
            }
            R.id.ll_fans -> {
                FansActivity.Companion.launch(requireContext(), userId)//粉丝
            }

            // isSelf is true only when currentUser is set and has the logged-in user's id. The
            // dialog gets the nickname and the like count as text.
            R.id.ll_zan -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                var isSelf = false
                AppPreferences.getUserBean()?.let {
                    isSelf = currentUser != null && currentUser?.id == it.id
                }
                ZanDialogFragment.newInstance(currentUser?.nickName, currentUser?.digCount.toString(), isSelf).show(childFragmentManager, "ZanDialog")
            }

            // Both header buttons share one action. On the own profile they open EditActivity;
            // otherwise the relation code decides, with the same codes that refreshActionButtons
            // styles. Nothing happens if no stored user exists or currentUser is still null.
            R.id.ll_follow,
            R.id.tv_edit -> {//编辑个人基本信息或关注用户
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(requireContext())
                    return
                }
                AppPreferences.getUserBean()?.let {
                    currentUser?.let { relationUser ->
                        if (relationUser.id == it.id) {
                            EditActivity.start(requireContext())
                        } else {
                            when (relationUser.relation) {
                                2, 8, 3, 4 -> {
                                    UserRelationViewModel.handleRelationClick(requireActivity(), userRelationViewModel, currentUser)
                                }
                                6 -> {
                                    ToastUtils.showShort(getString(R.string.being_pull_black_state_follow_tips))
                                }
                                // Opens PullBlackUserDialogFragment for the shown userId with
                                // pullBlack false; blackPulled is not changed here.
                                7, 5 -> {
                                    PullBlackUserDialogFragment.newInstance(userId, false).show(childFragmentManager, "block")
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
            // Checks two things in order: isVip() false sends the user to login, and then the
            // stored user's isVip flag chooses between opening the chat and showing the join-VIP
            // dialog.
            R.id.tv_chat -> {//vip才能发送私信
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(requireContext())
                    return
                }
                val vipBean = AppPreferences.getUserBean()
                if (vipBean?.isVip == true) {//Vip才能发送消息
                    // The chat opens with the shown user's id as text and the value
                    // DesUtils.decrypt returns for their jpushAppKeySecret; a null id opens
                    // nothing.
                    currentUser?.id?.let { uId ->
                        ChatActivity.factory.start(requireActivity(), uId.toString(), DesUtils.decrypt(currentUser?.jpushAppKeySecret, "des-key-placeholder"))
                    }
                } else {
                    JoinVipDialog().apply {
                        setTitle(this@UserDetailFragment.getString(R.string.gkd_message_vip_tip))
                    }.showDialog(childFragmentManager)
                }
            }
            // On the own profile this opens EditActivity. For others it adds the more dialog, with
            // the user's relation, through a transaction.
            R.id.iv_edit_and_chat -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(requireContext())
                    return
                }
                AppPreferences.getUserBean()?.let {
                    currentUser?.let { relationUser ->
                        if (relationUser.id == it.id) {//我的 去编辑
                            EditActivity.start(requireContext())
                        } else {//非我的
                            val moreDialog = UserDetailMoreDialogFragment.newInstance(userId, relationUser.relation)
                            val transaction = childFragmentManager.beginTransaction()
                            transaction.add(moreDialog, "UserDetailMore")
                            transaction.commit()
                            // commit runs the transaction later on the main thread, so the
                            // listener set right after it is in place before the dialog can be
                            // clicked.
                            moreDialog.setOnViewClickListener(object : UserDetailMoreDialogFragment.OnViewClickListener {
                                override fun onReportClick(userId: String) {
                                    ReportDialogFragment.newInstance(userId, "3")
                                            .show(childFragmentManager, "report_content")
                                }

                                // Stores the flag first so the blackStatus observer knows whether
                                // to toast. true asks for confirmation in
                                // PullBlackUserDialogFragment; false calls pullBlackUser directly,
                                // and its result then shows the unblock toast.
                                override fun onBlockClick(userId: Long, pullBlack: Boolean) {
                                    blackPulled = pullBlack
                                    if (pullBlack) {
                                        PullBlackUserDialogFragment.newInstance(userId, pullBlack).show(childFragmentManager, "block")
                                    } else {
                                        userRelationViewModel.pullBlackUser(userId)
                                    }
                                }
                            })
                        }
                    }
                }

            }

            // When isVip() is false this does nothing, unlike the other checked actions, which
            // open login.
            R.id.iv_my_lv -> {//跳转成长中心
                if (AppPreferences.isVip()) {
                    UserGradeActivity.start(requireActivity())
                }
            }
            R.id.iv_my_vip -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(requireContext())
                    return
                }
                VipActivity.start(context)
            }
            // Acts on the logged-in user, not the shown one: an up user opens
            // FanGroupMemberActivity for their own id, and anyone else goes to the up application
            // screen.
            R.id.iv_my_up -> {//UP主进入粉丝群，否则跳转up申请
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(requireContext())
                    return
                }
                AppPreferences.getUserBean()?.let {
                    if (it.isUpUser) {
                        FanGroupMemberActivity.start(requireContext(), 0, it.id)
                    } else {
                        UpperUpapplyActivity.start(requireContext())
                    }
                }
            }

            // joinedFansGroup, set in renderUser, decides the target. A user who has joined opens
            // FanGroupMemberActivity for the shown userId; otherwise FanGroupJoinActivity opens.
            R.id.tv_user_detail_join_now -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                if (joinedFansGroup) {
                    userId?.let { FanGroupMemberActivity.start(requireContext(), 1, it) }
                } else {
                    userId?.let { (FanGroupJoinActivity.Companion).start(requireContext(), it) }
                }
            }


        }
    }

    /**
     * Reloads the profile when an event with payStatusType 3 concerns the shown user, so
     * renderUser redraws with fresh data, including hasJoinedFansGroup; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFansGroupsStatusEvent(event: FansGroupsStatusEvent) {
        if (event.payStatusType == 3) {
            if (userId == event.userId) {
                loadUserDetail()
            }
        }
    }

    /**
     * Sticky, so EventBus also delivers an event posted before register when register is called.
     * The affected id is the first non-null of followId, cancelFollowId, blackId and
     * cancelBlackId. Example: followId 42 with currentUser id 42 and fansCount 10 shows 11 fans
     * and takes the event's relation.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserFollowChangeEvent(event: UserFollowChangeEvent) {
        val uid = when {
            event.followStatusBean.followId != null -> event.followStatusBean.followId
            event.followStatusBean.cancelFollowId != null -> event.followStatusBean.cancelFollowId
            event.followStatusBean.blackId != null -> event.followStatusBean.blackId
            else -> event.followStatusBean.cancelBlackId
        }
        //粉丝数
        if (event.followStatusBean.followId != null && uid != null) {
            if (currentUser?.id == uid) {
                currentUser?.apply {
                    fansCount = fansCount?.plus(1)
                }
            }
        }
        // Unfollow lowers the count by one only when the event's id matches the shown user; a null
        // fansCount stays null.
        if (event.followStatusBean.cancelFollowId != null) {
            if (currentUser?.id == uid) {
                currentUser?.apply {
                    fansCount = fansCount?.minus(1)
                }
            }
        }
        // tv_fans is rewritten on every event, including ones for other users, from the current
        // value of fansCount.
        tv_fans.text = currentUser?.fansCount?.toLong()?.let { NumberUtils.formatCount(it) }
        //如果是本页面用户处理关系变更
        if (uid != null && currentUser?.id == uid) {
            currentUser?.apply {
                relation = event.followStatusBean.relation
            }
        }
        refreshActionButtons()
    }

    /**
     * Redraws the views from the stored logged-in user when this page shows that user. currentUser
     * is left as is; only the views change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChange(event: UserInfoChange) {
        AppPreferences.getUserBean()?.let {
            if (userId == it.id) {
                renderUser(it)
            }
        }
    }

    /**
     * Sets up the view: registers with EventBus, starts refresh, points the clickable views at
     * onClick, reads the arguments, draws any user passed in, and starts observing both view
     * models. Example: a "userId" argument of 5 with a "data" bean of id 9 shows user 9.
     */
    override fun initPresenter() {
        val tabAll: String = getString(R.string.gkd_all)
        val tabFree: String = getString(R.string.gkd_free)
        val tabPayPrivate: String = getString(R.string.gkd_pay_private)
        EventBus.getDefault().register(this)
        refresh()
        iv_head.setOnClickListener(this)//点击头像查看大图
        iv_head_top.setOnClickListener(this)
        tv_nickname.setOnClickListener(this)//头像下方昵称
        iv_back.setOnClickListener(this)
        ll_zan.setOnClickListener(this)
        ll_attention.setOnClickListener(this)
        ll_fans.setOnClickListener(this)
        tv_edit.setOnClickListener(this)//头像旁编辑/关注
        ll_follow.setOnClickListener(this)//头部右侧关注
        ll_credit_score.setOnClickListener(this)
        tv_chat.setOnClickListener(this)//发私信
        tv_user_detail_join_now.setOnClickListener(this)//加入粉丝群

        iv_edit_and_chat.setOnClickListener(this)//编辑与私信

        iv_my_vip.setOnClickListener(this)
        iv_my_up.setOnClickListener(this)
        iv_my_lv.setOnClickListener(this)

        currentUser = arguments?.getSerializable("data") as? UserBean
        userId = arguments?.getLong("userId", 0L)
        currentUser?.let {
            userId = it.id
        }
        currentTab = arguments?.getInt("currentTab", 0) as Int
        // A user passed in is drawn at once, without waiting for resultLiveData.
        currentUser?.let {
            renderUser(it)
            refreshActionButtons()
        }

        // Switches between the large header and the compact title row. Once the app bar has
        // scrolled more than 44dp, the compact avatar, nickname and gender show, plus follow for
        // others or the edit/more icon on the own profile. At density 3, 44dp is 132 px, so offset
        // -150 collapses and -100 does not.
        app_bar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val loginUser = AppPreferences.getUserBean()
            val dp44 = dpToPx(44f).toInt()
            if (abs(verticalOffset) > dp44) {
                //往上滑动,当toolbar_layout完全被隐藏的时候，显示缩略图
                tv_title_name.visibility = View.GONE
                iv_title_sex.visibility = View.GONE
                iv_user_sex.visibility = View.VISIBLE
                iv_head_top.visibility = View.VISIBLE
                tv_nickname.visibility = View.VISIBLE
                loginUser?.let { lu ->
                    if (currentUser != null && currentUser?.id == lu.id) {//我的
                        ll_follow.visibility = View.GONE
                        iv_edit_and_chat.visibility = View.VISIBLE
                    } else {//他人
                        ll_follow.visibility = View.VISIBLE
                    }
                }
            } else {
                //往下滑动,当toolbar_layout完全出现的时候，隐藏缩略图
                iv_title_sex.visibility = View.VISIBLE
                iv_user_sex.visibility = View.GONE
                tv_title_name.visibility = View.VISIBLE
                iv_head_top.visibility = View.GONE
                tv_nickname.visibility = View.GONE
                ll_follow.visibility = View.GONE
                // On expansion, iv_edit_and_chat is hidden only on the own profile; for other
                // users it keeps its current state.
                loginUser?.let { lu ->
                    if (currentUser?.id == lu.id) {//我的
                        iv_edit_and_chat.visibility = View.GONE
                    }
                }
            }
        })

        ImageUtil.loadVipIcon(iv_my_vip)

        ImageUtil.loadCertificationIcon(iv_my_up)
        // Every result ends the refresh indicator, but only a success that carries data replaces
        // currentUser and redraws, so a failure leaves the previous profile on screen.
        userInfoViewModel.resultLiveData.observe(viewLifecycleOwner, Observer {
            finishRefresh()
            if (it.isSuccess) {
                it.data?.let { bean ->
                    currentUser = bean
                    renderUser(bean)
                    refreshActionButtons()
                }
            }
        })
        // The unblock toast shows only while blackPulled is false, which onBlockClick sets before
        // calling pullBlackUser.
        userRelationViewModel.blackStatus.observe(viewLifecycleOwner, Observer {
            if (!blackPulled) {
                ToastUtils.showShort(getString(R.string.gkd_relieve_success))
            }
        })
    }

    override fun loadData() {
        initialize()
    }

    /**
     * Each setter replaces the single stored listener that the iv_back click calls; this one also
     * takes null to clear it.
     */
    fun setBackClickListener(listener: Listener?) {
        backClickListener = listener
    }

    fun setOnBackClickListener(listener: Listener) {
        backClickListener = listener
    }

    interface Listener {
        fun onBackClick()
    }

    /**
     * Fills the header views from one UserBean and returns early for null. The VIP, up and
     * fans-group views are only ever set visible here, so their hidden state comes from elsewhere.
     */
    private fun renderUser(it: UserBean?) {
        if (it == null)
            return
        tv_nickname.text = it.nickName
        tv_title_name.text = it.nickName
        ImageUtil.loadAvatar(iv_head, it.avatar)//将图片加载到imageview
        ImageUtil.loadAvatar(iv_head_top, it.avatar)
        // Codes 1 and 6 get one gender icon and 2 and 5 the other, the same split that adds the
        // female and male tags below. Any other code clears both icons but leaves iv_title_sex
        // visible.
        when (it.sex) {
            1, 6 -> {
                iv_title_sex.visibility = View.VISIBLE
                iv_user_sex.setImageResource(R.drawable.vip_2_0icon_gender_nu)
                iv_title_sex.setImageResource(R.drawable.vip_2_0icon_gender_nu)
            }
            2, 5 -> {
                iv_title_sex.visibility = View.VISIBLE
                iv_user_sex.setImageResource(R.drawable.vip_2_0icon_gender_nan)
                iv_title_sex.setImageResource(R.drawable.vip_2_0icon_gender_nan)
            }
            else -> {
                iv_title_sex.setImageDrawable(null)
                iv_user_sex.setImageDrawable(null)
            }
        }

        if (!TextUtils.isEmpty(it.userLevel.toString()) && !TextUtils.isEmpty(it.userLevelIcon)){//加载用户等级
            iv_my_lv.visibility = View.VISIBLE
            iv_my_lv.setLvNum(it.userLevel)
            it.userLevelIcon?.let { icon -> iv_my_lv.loadBackground(icon,18F) }
        }else{
            iv_my_lv.visibility = View.GONE
        }

        // TextUtils.isEmpty is true for null as well as "", so a missing bio also shows the
        // my_nothing text.
        if (!TextUtils.isEmpty(it.bio)){
            tv_title.text = it.bio
        }else{
            tv_title.text = getString(R.string.my_nothing)
        }
        // Each count goes through NumberUtils.formatCount; a null count sets the text to null,
        // which TextView shows as empty.
        tv_zan.text = it.digCount?.toLong()?.let { NumberUtils.formatCount(it) }
        tv_fans.text = it.fansCount?.toLong()?.let { NumberUtils.formatCount(it) }
        tv_attention.text = it.followCount?.toLong()?.let { NumberUtils.formatCount(it) }
        tv_post_count.text = it.postCount?.toLong()?.let { NumberUtils.formatCount(it) } //设置帖子数量

        val tagList = arrayListOf<String>()

        val hideColumns = it.hideColumns
           //添加性别
        when (it.sex) {
            1, 6 -> {
                tagList.add(getString(R.string.gkd_female))
            }
            2, 5 -> tagList.add(getString(R.string.gkd_male))
        }
        //地址属性
        val hideProvince = hideColumns?.contains("province")!!
        if (!hideProvince && it.city != "") {
            it.city?.let {
                tagList.add(it)
            }
        }
        //生日与年龄
        if (!hideColumns!!.contains("birthday")) {
            if (it.age!! > 0) {
                tagList.add(it.age.toString() + getString(R.string.gkd_age))//年龄
            }
            if (it.constellation != "") {
                it.constellation?.let {
                    tagList.add(it)
                }
            }
        }
       //标签
        it.tags?.let {
            it.forEach {
                tagList.add(it)
            }
        }

        //添加称呼
        if (!TextUtils.isEmpty(it.levelName)) {
            it.levelName?.let {
                tagList.add(it)
            }
        }
        if (it.isVip) {
            ll_user_detail_authentication.visibility = View.VISIBLE
            iv_my_vip.visibility = View.VISIBLE
        }

        // Only up users get the fans-group section, and only here is joinedFansGroup updated; for
        // other users it keeps its previous value.
        if (it.isUpUser) {
            iv_my_up.visibility = View.VISIBLE
            ll_fens_group_xian.visibility = View.VISIBLE
            ll_fens_group_layout.visibility = View.VISIBLE
            joinedFansGroup = it.hasJoinedFansGroup
            if(joinedFansGroup){
                tv_user_detail_join_now.text = getString(R.string.user_detail_go_fens_group)
            }else{
                tv_user_detail_join_now.text = getString(R.string.user_detail_join_now)
            }
            // A null avatar list leaves the section text unchanged. An empty list shows the
            // no-group text and icon. Otherwise avatars fill up to three slots, and entries past
            // index 2 are ignored.
            val fansGroupAvatarList = it.fansGroupAvatarList
            if (fansGroupAvatarList != null) {
                if (fansGroupAvatarList.isNotEmpty()) {
                    fansGroupAvatarList.forEachIndexed { index, avatar ->
                        if (index == 0) {
                            iv_fens_group1.visibility = View.VISIBLE
                            ImageUtil.loadAvatar(iv_fens_group1, avatar)
                        }
                        if (index == 1) {
                            iv_fens_group2.visibility = View.VISIBLE
                            ImageUtil.loadAvatar(iv_fens_group2, avatar)
                        }
                        if (index == 2) {
                            iv_fens_group3.visibility = View.VISIBLE
                            ImageUtil.loadAvatar(iv_fens_group3, avatar)
                        }
                    }

                    // aLength is the number of characters in fansGroupNumber as text, so spanAt
                    // colors that many characters from the start; for example, 128 gives 3.
                    val myStr =it.fansGroupNumber.toString()
                    val aLength =myStr.length


                    val loginUser = AppPreferences.getUserBean()
                    // The own-profile wording is chosen when the shown user is the logged-in one.
                    if (currentUser != null && currentUser?.id == loginUser?.id) {
                        tv_fens_group_count?.text =  spanAt(getString(R.string.user_detail_join_my_fans_group_count,it.fansGroupNumber.toString()),0,aLength)
                    } else {
                        tv_fens_group_count?.text =  spanAt(getString(R.string.user_detail_join_fans_group_count,it.fansGroupNumber.toString()),0,aLength)
                    }
                    iv_no_fens_group.visibility = View.GONE
                } else {
                    val loginUser = AppPreferences.getUserBean()
                    // With no logged-in user, the wording for other users' profiles is used.
                    loginUser?.let { lu ->
                        if (it.id == lu.id) {
                            tv_fens_group_count.text = getString(R.string.user_detail_no_fens_group_own_tips)
                        } else {
                            tv_fens_group_count.text = getString(R.string.user_detail_no_fens_group)
                        }
                    } ?: run {
                        tv_fens_group_count.text = getString(R.string.user_detail_no_fens_group)
                    }
                    iv_no_fens_group.visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * Colors the range from start up to, but not including, end with color_333333.
     * SPAN_INCLUSIVE_EXCLUSIVE extends the span to text inserted at its start but not at its end.
     * end must not exceed the text length, or setSpan throws.
     */
    private fun spanAt(text: String,start: Int, end: Int): SpannableString {
        val spannableString =SpannableString(text)
        spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.color_333333)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString
    }

    /**
     * Restyles a tab only when its custom view is a TextView; a null tab or any other view type is
     * left unchanged. Text size is in sp.
     */
    private fun applyTabStyle(tab: TabLayout.Tab?, textSize: Float, textStyle: Int, textColor: Int) {
        (tab?.customView as? TextView)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            typeface = Typeface.defaultFromStyle(textStyle)
            setTextColor(textColor)
        }
    }

    /**
     * position indexes mTitles directly, so the mediator must not create more tabs than there are
     * titles; the adapter's getItemCount uses the same array.
     */
    inner class TabTextConfigurator(val mTitles: Array<String>) : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            tab.setCustomView(R.layout.item_tab_custom_layout)
            tab.text = mTitles[position]
        }
    }
}
