/*
 * Shows a fan group's header (title, totals, notice, the viewer's own rank) above a paged member
 * list. initialize registers on EventBus, reads the intent extras, lays out the header for the
 * given type and requests the header info. The header response is cached in checkResult, rendered,
 * and may open the pay dialog once. Each list page is requested with the timeline cursor, and its
 * response moves the cursor forward. Pay-status events and coming back after onStop refetch the
 * header and reload the list, while edit events patch checkResult in place.
 */
package com.mivonex.gkd.ui.my.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ResourceUtils
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.quatanix.basic.utils.ScreenKt.getStatusBarHeight
import com.quatanix.basic.utils.ScreenKt.spToPx
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.bean.upper.FansGroupCheckBodyBean
import com.mivonex.gkd.bean.upper.FansGroupCheckResultBean
import com.mivonex.gkd.bean.upper.Title
import com.mivonex.gkd.adapter.fansgroup.FansGroupMemberAdapter
import com.mivonex.gkd.dialog.CommonRulesDialog
import com.mivonex.gkd.dialog.FanGroupPayDialog
import com.mivonex.gkd.event.FansGroupsStatusEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.my.bean.UpdateFansGroupPriceEvent
import com.mivonex.gkd.ui.my.dialog.UpperUpdateDialog
import com.mivonex.gkd.ui.my.viewmodel.UpperViewModel
import com.mivonex.gkd.utils.EmptyUtils
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.StringUtil
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_fan_group_member.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 粉丝团成员界面
 */
class FanGroupMemberActivity : RefreshActivityV2<BasePresenter>(), View.OnClickListener {

    /**
     * 类型
     */
    private var type = 0

    /**
     * Group id from the "data" extra. getLongExtra gives 0 when the extra is absent, so after
     * readIntentExtras this is never null; the null checks below only matter before initialize
     * runs.
     */
    private var dataId : Long? = null

    /**
     * Comes from the "data_two" extra. While true, the next successful header response opens the
     * pay dialog, and showPendingPayDialog then clears the flag so later header refreshes do not
     * open it again.
     */
    private var pendingPayDialog = false

    /**
     * Both observers attach the first time the view model is touched, which is the header request
     * at the end of initViews, so they are in place before any response arrives. The activity is
     * their lifecycle owner.
     */
    private val upperViewModel by lazy {
        createViewModel(UpperViewModel::class.java)
            .also {
                // Failed responses and responses with null data change nothing, so the cursor and
                // the list stay as they were.
                it.mFansGroupMemberLiveData.observe(this) {
                    if (it.isSuccess && it.data != null) {
                        it.data?.let { timeLine ->
                            setCurrentPage(timeLine.hasNext)
                            // A null timeline in the response keeps the previous cursor, so the
                            // next page request repeats it.
                            timeLine.timeline?.let { lastTime ->
                                timeline = lastTime
                            }
                            // Passes the page's items, the adapter and 14 to the refresh base's
                            // setLoadMore.
                            setLoadMore(adapter, timeLine.list, 14)
                        }
                    }
                }
                // checkResult is set before renderHeader and showPendingPayDialog because the pay
                // dialog reads the group id and prices from it.
                it.mFansGroupInfoLiveData.observe(this) {
                    if (it.isSuccess && it.data != null) {
                        it.data?.let { member ->
                            checkResult = member
                            renderHeader(member)
                            showPendingPayDialog()
                        }
                    }
                }
            }
    }

    /**
     * Created in initViews and also given to setEmptyAdapter. Item clicks read its data by
     * position.
     */
    private var adapter: FansGroupMemberAdapter? = null

    /**
     * Paging cursor sent with each member list request. 0 asks for the first page, and onReload
     * resets it to 0.
     */
    private var timeline: Long = 0L

    /**
     * Works only after a header has loaded. If that header has no fansGroupsConfDTO, no dialog is
     * shown, but the flag is still cleared. Because this code runs only while the flag is true,
     * the toggle always sets it to false.
     */
    private fun showPendingPayDialog() {
        if (pendingPayDialog) {
            checkResult?.let {
                val it = it.fansGroupsConfDTO
                if (it != null) {
                    // The dialog gets the group id and the config's weeksCard, monthCard and
                    // seasonCard, which it uses as the week, month and quarter prices.
                    FanGroupPayDialog().apply {
                        setFanGroupId(checkResult!!.id!!)
                        setWeekDiamonds(it.weeksCard)
                        setMonthDiamonds(it.monthCard)
                        setQuarterDiamonds(it.seasonCard)
                        showDialog(supportFragmentManager)
                    }
                }
            }

            pendingPayDialog = !pendingPayDialog
        }
    }

    /**
     * The keys match those written by start(). A missing "type" gives 0, which is the owner
     * layout.
     */
    private fun readIntentExtras() {
        type = intent.getIntExtra("type", 0)
        dataId = intent.getLongExtra("data", 0L)
        pendingPayDialog = intent.getBooleanExtra("data_two", false)
    }

    private fun initViews() {
        // Selected because a marquee-ellipsized TextView only scrolls while selected. renderHeader
        // later fills this view with the notice.
        tv_horse_one.isSelected = true
        tv_love_sum.text = "0"
        tv_fan_group_member_sum.text = "0"

        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        val toolbarParam = rl_title.layoutParams as ViewGroup.MarginLayoutParams
        toolbarParam.topMargin = getStatusBarHeight()
        rl_title.layoutParams = toolbarParam
        // Only type 1 gets the member/task layout. 0 and every other value get the owner layout.
        when (type) {
            0 -> {
                headerTaskViewR(false)
            }
            1 -> {
                headerTaskViewR(true)
            }
            else -> {
                headerTaskViewR(false)
            }
        }
        startLoading()
        stopLoading()
        adapter = FansGroupMemberAdapter()
        recyclerView?.adapter = adapter
        setEmptyAdapter(adapter)
        // The click continues only when isNoMoreClick returns true for the clicked view.
        adapter?.setOnItemChildClickListener { _, view, position ->
            if (!view.isNoMoreClick()) {
                return@setOnItemChildClickListener
            }

            // The avatar area, the row root and the nickname all open the same profile. The item
            // id is passed as null if the position has no item.
            val item = adapter?.data?.get(position)
            when (view.id) {
                R.id.ll_rank_item_rank,
                R.id.ll_rank_item_root,
                R.id.textview_nickname -> {
                    (UserDetailActivity.Companion).start(this@FanGroupMemberActivity, 0, item?.id, null)
                }
            }
        }
        // 返回
        iv_back.setOnClickListener(this)
        bt_commit_pay1.setOnClickListener(this)
        tv_fan_group_task.setOnClickListener(this)
        tv_fan_group_modify.setOnClickListener(this)
        rl_love_sum.setOnClickListener(this)
        tv_goto_post.setOnClickListener(this)
        relative_layout_task.setOnClickListener(this)

        // 获取头部信息
        dataId?.let {
            // The id is sent as a string inside the request body. The response reaches the
            // mFansGroupInfoLiveData observer.
            upperViewModel.postFansGroupInfo(FansGroupCheckBodyBean(it.toString()))
        }
    }

    // 重置分页参数
    override fun onReload() {
        // The cursor is reset before the base reload so the list starts again from the first page
        // instead of going on from the last loaded item.
        timeline = 0L
        super.onReload()
    }

    /**
     * EventBus registration comes first, and the extras are read before initViews because
     * initViews branches on type and sends dataId.
     */
    override fun initialize() {
        EventBus.getDefault().register(this)
        readIntentExtras()
        initViews()
    }

    override fun onClick(v: View?) {
        // A null view gets past this guard, but then the when block below matches nothing.
        if (v != null && !v.isNoMoreClick()) {
            return
        }
        when (v?.id) {
            // 返回
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_goto_post -> {
                // Does nothing until a header has loaded or when its notice is null. An empty
                // notice shows the common text instead.
                checkResult?.let {
                    it.notice?.let { notice ->
                        CommonRulesDialog().run {
                            setTitle(this@FanGroupMemberActivity.getString(R.string.gkd_fan_group_post_title))
                            setContent(if(TextUtils.isEmpty(notice))
                                this@FanGroupMemberActivity.getString(R.string.gkd_fan_group_post_common)
                            else
                                notice)
                            showDialog(supportFragmentManager)
                        }

                    }
                }
            }
            // 规则
            R.id.rl_love_sum -> {
                // The rules page opens only for non-zero types. In the owner layout this row does
                // nothing.
                if (type != 0) {
                    (FanBosomDescriptionActivity.Companion).start(this)
                }
            }
            // 跳转 任务
            R.id.relative_layout_task -> {
                dataId?.let {
                    FanGroupTaskDetailsActivity.start(
                        this,
                        it
                    )
                }
            }
            // 底部开启粉丝团
            R.id.bt_commit_pay1 -> {
                // Opens the same pay dialog as showPendingPayDialog, but on demand and without
                // touching pendingPayDialog. It does nothing before a header with a config has
                // loaded.
                checkResult?.let {
                    val it = it.fansGroupsConfDTO
                    if (it != null) {
                        FanGroupPayDialog().apply {
                            setFanGroupId(checkResult!!.id!!)
                            setWeekDiamonds(it.weeksCard)
                            setMonthDiamonds(it.monthCard)
                            setQuarterDiamonds(it.seasonCard)
                            showDialog(supportFragmentManager)
                        }
                    }
                }

            }
            // 编辑功能
            R.id.tv_fan_group_modify -> {
                // The popup is anchored to the modify button. The tag it returns chooses which
                // editor to open.
                UpperUpdateDialog(tv_fan_group_modify).apply {
                    setOnItemClickListener(object : UpperUpdateDialog.OnItemClickListener {
                        override fun onItemSelected(tag: String) {
                            when (tag) {
                                "update_label" -> {
                                    // With a loaded header that has a config, the editor gets the
                                    // current prices, 1, the inverse of isChangeTitleEnable and
                                    // the current title list. If the header is loaded but has no
                                    // config, nothing opens.
                                    checkResult?.let {
                                        it.fansGroupsConfDTO?.let {
                                            FanGroupLabelV2Activity.launch(
                                                this@FanGroupMemberActivity,
                                                it.weeksCard,
                                                it.monthCard,
                                                it.seasonCard,
                                                1,
                                                !checkResult!!.isChangeTitleEnable!!,
                                                checkResult?.title as ArrayList<Title>
                                            )
                                        }
                                    }
                                    //开启粉丝团
                                    checkResult ?: run {
                                        // Before any header has loaded, the editor opens with zero
                                        // prices, false and a null title list.
                                        FanGroupLabelV2Activity.launch(
                                            this@FanGroupMemberActivity,
                                            0,
                                            0,
                                            0,
                                            1,
                                            false,
                                            null)
                                    }
                                }
                                "update_price" -> {
                                    // Same pattern as update_label, but it passes the inverse of
                                    // isChangePriceEnable, and the zero-price launch is used when
                                    // no header is cached.
                                    checkResult?.let {
                                        it.fansGroupsConfDTO?.let {
                                            FanGroupSettingsActivity.start(
                                                this@FanGroupMemberActivity,
                                                it.weeksCard,
                                                it.monthCard,
                                                it.seasonCard,
                                                1,
                                                !checkResult!!.isChangePriceEnable!!,
                                                checkResult?.title as ArrayList<Title>
                                            )
                                        }
                                    }
                                    //开启粉丝团
                                    checkResult ?: run {
                                        FanGroupSettingsActivity.start(
                                            this@FanGroupMemberActivity,
                                            0,
                                            0,
                                            0,
                                            1,
                                            false,
                                            null)
                                    }
                                }
                                "update_post" -> {
                                    // Opens only once a header has loaded, passing whether the
                                    // notice may still be changed.
                                    checkResult?.let {
                                        FanGroupProclamationActivity.start(
                                            this@FanGroupMemberActivity,
                                            it.isChangeNoticeEnable
                                        )
                                    }

                                }
                            }
                        }
                    })

                    show(this@FanGroupMemberActivity)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters the subscriber that initialize registered.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFansGroupsStatusEvent(event: FansGroupsStatusEvent) {
        // Only payStatusType 3 reacts. Any other value is ignored.
        if (event.payStatusType == 3) {
            // 重新请求数据
            dataId?.let { upperViewModel.postFansGroupInfo(FansGroupCheckBodyBean(it.toString())) }
            // Refetches the header and reloads the list from the first page.
            onReload()
        }
    }

    // 需要刷新
    private var needsRefresh = false

    /**
     * After the screen was stopped, for example while an editor or the pay flow was in front, the
     * header is refetched and the list is reloaded from the first page. The flag is then cleared
     * so a later resume without a stop does nothing.
     */
    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            dataId?.let { upperViewModel.postFansGroupInfo(FansGroupCheckBodyBean(it.toString())) }
            onReload()
            needsRefresh = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Any stop, including a stop caused by a screen opened from here, marks the data for
        // refresh on the next resume.
        needsRefresh = true
    }



    companion object {

        /**
         * Does nothing for a null context. The extra keys must stay the same as those read in
         * readIntentExtras.
         */
        fun start(context: Context?, type: Int? = null, dataId:Long? =null,
                  dataTwo:Boolean? =null) {
            if (context == null) return
            context.startActivity(Intent(context, FanGroupMemberActivity::class.java).also {
                it.putExtra("type", type)
                it.putExtra("data", dataId)
                it.putExtra("data_two",dataTwo)
            })
        }
    }

    /**
     * Requests the next member page for this group, using the current cursor. The result is
     * handled by the mFansGroupMemberLiveData observer.
     */
    override fun loadData() {
        dataId?.let {
            upperViewModel.getFansGroupMemberList(dataId!!, timeline)
        }
    }

    /**
     * Runs on the main thread and only patches the cached checkResult; no view is redrawn
     * here. The edit launchers read the patched values, and the next header fetch replaces them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFansGroupPriceEvent(event: UpdateFansGroupPriceEvent) {
        // Handles authType 4 (prices), 5 (titles) and 6 (notice). For each, it also turns off the
        // matching change permission on the cached header. Nothing happens while checkResult is
        // null.
        when(event.upperApplyPostBean.authType) {
            4 -> {
                checkResult?.let {
                    it.isChangePriceEnable=false
                }

                // Prices, enable state and firstProportion are copied only into a config that is
                // already cached. If the cached header has no config, nothing is copied.
                event.upperApplyPostBean.fansGroupsConfDTO?.let{dto->
                    checkResult?.let {
                        it.fansGroupsConfDTO?.let {
                            it.weeksCard=dto.weeksCard
                        }
                    }
                    checkResult?.let {
                        it.fansGroupsConfDTO?.let {
                            it.seasonCard=dto.seasonCard
                        }
                    }
                    checkResult?.let {
                        it.fansGroupsConfDTO?.let {
                            it.monthCard=dto.monthCard
                        }
                    }
                    checkResult?.let {
                        it.fansGroupsConfDTO?.let {
                            it.isEnable=dto.isEnable
                        }
                    }
                    checkResult?.let {
                        it.fansGroupsConfDTO?.let {
                            it.firstProportion=dto.firstProportion
                        }
                    }
                }
            }
            5 -> {
                // Titles and the title permission change only when the event carries a title.
                event.upperApplyPostBean.title?.let {
                    checkResult?.let {
                        it.title=event.upperApplyPostBean.title!!
                    }
                    checkResult?.let {
                        it.isChangeTitleEnable=false
                    }
                }
            }
            6 -> {
                // The notice is replaced even when the event's notice is null.
                val newStr =event.upperApplyPostBean.notice
                checkResult?.let {
                    checkResult!!.notice= newStr
                }
                checkResult?.let {
                    checkResult!!.isChangeNoticeEnable=false
                }
            }

        }
    }



    /**
     * Latest successful header response. It is null until the first one arrives, and the click
     * handlers, the pay dialog and the edit events read or patch it.
     */
    private var checkResult: FansGroupCheckResultBean? = null

    /**
     * Runs only for non-zero types with a non-null bean. Ranks 1, 2 and 3 show their own medal
     * image with no number, ranks 4 to 10 show the fourth image plus the number, and any other
     * rank shows only the number. For example, 7 shows image 4 and "7", while 12 shows only "12".
     * A null rank leaves these views as they were.
     */
    private fun renderRank(bean: FansGroupCheckResultBean?) {
        if (type == 0) return

        bean ?: return

        bean.rank?.let { rank ->
            if (rank == 1) {
                iv_lv_order1.visibility = View.VISIBLE
                iv_lv_order1.setImageResource(R.drawable.upauthentication_fans_ico_fans_1)
                tv_lv_order1?.visibility = View.GONE
            } else if (rank == 2) {
                iv_lv_order1.visibility = View.VISIBLE
                iv_lv_order1.setImageResource(R.drawable.upauthentication_fans_ico_fans_2)
                tv_lv_order1?.visibility = View.GONE
            } else if (rank == 3) {
                iv_lv_order1.visibility = View.VISIBLE
                iv_lv_order1.setImageResource(R.drawable.upauthentication_fans_ico_fans_3)
                tv_lv_order1?.visibility = View.GONE
            } else if (4 > rank || 10 < rank) {
                iv_lv_order1.visibility = View.GONE
                tv_lv_order1?.visibility = View.VISIBLE
                tv_lv_order1?.text = "${rank}"
            } else {
                iv_lv_order1.visibility = View.VISIBLE
                iv_lv_order1.setImageResource(R.drawable.upauthentication_fans_ico_fans_4)
                tv_lv_order1?.visibility = View.VISIBLE
                tv_lv_order1?.text = "${rank}"
            }
        }

        // Fills the viewer's own row from selfInfo. Sex 1 and 2 pick the two gender icons, and any
        // other value hides the icon.
        bean.selfInfo?.let { item ->
            ImageUtil.loadAvatar(imageview_fans1, item.avatar)
            tv_fans_member_name1.text = item.nickName
            // 性别
            when (item.sex) {
                1 -> {
                    iv_gender1.visibility = View.VISIBLE
                    iv_gender1.setImageResource(R.drawable.vip_2_0icon_gender_nu)
                }
                2 -> {
                    iv_gender1.visibility = View.VISIBLE
                    iv_gender1.setImageResource(R.drawable.vip_2_0icon_gender_nan)

                }
                else -> {
                    iv_gender1.visibility = View.GONE
                }
            }
            // The level badge needs both the level and its icon to pass the non-empty check.
            // Otherwise it is hidden.
            if (EmptyUtils.isStringNotEmpty(item.userLevel.toString()) &&
                EmptyUtils.isStringNotEmpty(item.userLevelIcon)
            ) {
                iv_level1?.visibility = View.VISIBLE
                iv_level1?.loadBackground(item.userLevelIcon, 13f)
                iv_level1?.setLvNum(item.userLevel)
            } else {
                iv_level1?.visibility = View.GONE
            }

            // The fan group label is shown only when all four fields pass the check, and it is
            // hidden if any one of them fails.
            if (EmptyUtils.isStringNotEmpty(item.fansGroupLevel.toString()) &&
                EmptyUtils.isStringNotEmpty(item.fansGroupName) &&
                EmptyUtils.isStringNotEmpty(item.fansGroupBackIcon) &&
                EmptyUtils.isStringNotEmpty(item.fansGroupIcon)
            ) {
                label_lv_layout1?.visibility = View.VISIBLE
                label_lv_layout1?.bindLabel(
                    item.fansGroupLevel,
                    item.fansGroupName,
                    item.fansGroupBackIcon,
                    item.fansGroupIcon,
                    18f
                )
            } else {
                label_lv_layout1?.visibility = View.GONE
            }
        }

        // validityPeriod is formatted as "yyyy-MM-dd HH:mm" and put into the valid-period string.
        bean.validityPeriod.run {
            tv_date_fanss1.text =
                this@FanGroupMemberActivity.getString(
                    R.string.gkd_mine_fan_group_valid_period0,
                    DateUtils.formatTime(
                        this,
                        "yyyy-MM-dd HH:mm"
                    )
                )
        }
    }

    /**
     * true gives the member layout: the task row, the bottom bar, the rank column headers and the
     * intimacy label with its help icon. false gives the owner layout: the modify button, the
     * restyled list title with a 15dp top margin, hidden columns and the reward total.
     */
    private fun headerTaskViewR(isTask: Boolean) {
        if (isTask) {
            tv_fan_group_task.visibility = View.GONE
            relative_layout_task.visibility = View.VISIBLE
            tv_fan_group_modify.visibility = View.GONE
            in_bottom.visibility = View.VISIBLE
            rl_love_sum.visibility = View.VISIBLE
            textview_list.text =
                getString(R.string.gkd_fan_group_member_rank)
            textview_user.visibility = View.VISIBLE
            textview_love.visibility = View.VISIBLE
            tv_love_and_reward_number.text =
                getText(R.string.gkd_fan_group_member_love_content)
            tv_love_and_reward_number.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.upauthentication_fans_icon_fans_qinmidu),
                null,
                getDrawable(R.drawable.task_icon_task_help1),
                null
            )
        } else {
            tv_fan_group_task.visibility = View.GONE
            relative_layout_task.visibility = View.GONE
            tv_fan_group_modify.visibility = View.VISIBLE
            in_bottom.visibility = View.GONE
            rl_love_sum.visibility = View.VISIBLE
            textview_list.setTextColor(
                ResourceUtils.getColor(R.color.color_333333)
            )
            textview_list.textSize = 15f
            textview_list.text =
                getString(R.string.gkd_fan_group_member_list)
            textview_list.layoutParams = (textview_list.layoutParams as ViewGroup.MarginLayoutParams)
                .also {
                    it.topMargin = dpToPx(15f)
                }
            textview_user.visibility = View.GONE
            textview_love.visibility = View.GONE
            // Called only from initViews, where loveText is still "0", so the owner header starts
            // as "0" plus the diamond unit until the header arrives.
            renderLove(loveText)
        }
    }

    /**
     * Last text rendered by renderLove, stored with the diamond unit already added.
     */
    private var loveText = "0"

    /**
     * Adds the diamond unit string to the amount. createSizedText then gets the range from
     * length-1 to length and 14sp, so only the last character of the text is resized. For an
     * amount of "120", that range starts right after the "120" only if the unit string is a single
     * character.
     */
    private fun renderLove(love: String) {
        loveText = love
        loveText += getString(R.string.gkd_mine_fan_group_diamond)
        // createSizedText is given the range from length-1 to length, so only the last character
        // of the combined text is sized at 14sp.
        tv_love_sum.text = StringUtil.INSTANCE.createSizedText(loveText, loveText.length - 1, loveText.length, spToPx(14f))
        tv_love_and_reward_number.text = getText(R.string.gkd_fan_group_member_reward_content)
        tv_love_and_reward_number.setCompoundDrawablesWithIntrinsicBounds(
            getDrawable(R.drawable.upauthentication_fans_icon_fans_dashang),
            null,
            null,
            null
        )
    }

    @SuppressLint("StringFormatInvalid")
    private fun renderHeader(bean: FansGroupCheckResultBean?) {
        bean ?: return
        if (type == 0) {
            tv_title_fans_group.text = getString(R.string.gkd_fan_group_member_title)
            renderLove(bean.totalFeedProfit.toString())
        } else {
            if (TextUtils.isEmpty(bean.nickName)) {
                tv_title_fans_group.text = getString(R.string.gkd_fan_group_member_title)
            } else {
                tv_title_fans_group.text = getString(R.string.gkd_mine_fan_group_join, bean.nickName)
            }
            tv_love_sum.text = bean.fansGroupScore.toString()
            // 排行
            renderRank(bean)
        }
        // 人数
        tv_fan_group_member_sum.text = bean.fansGroupsCount.toString()


        // 跑马灯
        if (TextUtils.isEmpty(bean.notice)) {
            tv_horse_one.text = getString(R.string.gkd_fan_group_post_common)
        } else {
            tv_horse_one.text = bean.notice
        }

    }

    /**
     * Layout whose views are reached through the synthetic view imports.
     */
    override fun getLayoutId(): Int = R.layout.activity_fan_group_member

}
