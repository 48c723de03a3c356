/*
 * Shows a fan group's task details: a header card with the user's avatar, level badges, intimacy
 * totals and today's progress, above a list of tasks. The task id arrives as the "data" extra and
 * is read once in initialize. Each onResume calls loadData, which asks TaskViewModel for the
 * detail. The LiveData observer then stores the result, fills the adapter and redraws the header.
 * Tapping the header opens the member page, and tapping a list item opens the user detail page.
 */
package com.mivonex.gkd.ui.my.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BasePresenter2
import com.example.baselibrary.network.ApiException
import com.google.android.material.imageview.ShapeableImageView
import com.quatanix.basic.utils.ScreenKt.getStatusBarHeight
import com.mivonex.gkd.R
import com.mivonex.gkd.adapter.fansgroup.FansGroupTaskAdapter
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.bean.task.FansGroupTaskDetailBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.task.api.TaskViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.EmptyUtils
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.widget.LabelLvLayout
import com.mivonex.gkd.widget.LvLayout
import com.mivonex.gkd.widget.TitleLayout

//粉丝团任务详情页
class FanGroupTaskDetailsActivity : RefreshActivityV2<BasePresenter2?>(), View.OnClickListener {

    /**
     * Set from the intent in readIntentExtras and later passed to every request and navigation
     * call.
     */
    private var taskId: Long? = null
    /**
     * Latest successful detail response; stays null until the first load succeeds, and
     * showTaskDetail draws nothing while it is null.
     */
    private var taskDetail: FansGroupTaskDetailBean? = null
    private var adapter: FansGroupTaskAdapter? = null

    /**
     * Lazy, so the observer is registered on the first access, which is the loadData call from the
     * first onResume. Only successful responses with data are handled; failures go through
     * onApiException instead.
     */
    private val mTaskViewModel: TaskViewModel by lazy {
        createViewModel(TaskViewModel::class.java).apply {
            mFansTaskDetailLiveData.observe(this@FanGroupTaskDetailsActivity, Observer { response ->
                if (response.isSuccess && response.data != null && response != null) {
                    response.data?.let {
                        taskDetail = it
                        // The list is filled before the header is drawn, so a header rendering
                        // error cannot leave the list empty.
                        setLoadData(adapter, it.taskInfoList, -1)
                        showTaskDetail()
                    }
                }
            })
        }
    }

    /**
     * Redraws the whole header from taskDetail. It can run again on each resume, so every optional
     * element sets its visibility on both branches.
     */
    private fun showTaskDetail() {
        if (taskDetail != null) {
            //显示头部
            findViewById<ConstraintLayout>(R.id.cl_top_head).visibility = View.VISIBLE;
            //头像
            ImageUtil.loadAvatar(findViewById<ShapeableImageView>(R.id.imageview_fans), taskDetail!!.avatar)
            //等级和等级图标都不为空才显示
            if (EmptyUtils.isStringNotEmpty(taskDetail!!.userLevel.toString())
                && EmptyUtils.isStringNotEmpty(taskDetail!!.userLevelIcon)
            ) {
                findViewById<LvLayout>(R.id.lv_layout).visibility = View.VISIBLE
                findViewById<LvLayout>(R.id.lv_layout).loadBackground(
                    taskDetail!!.userLevelIcon,
                    18f
                )
                findViewById<LvLayout>(R.id.lv_layout).setLvNum(taskDetail!!.userLevel)
            } else {
                // GONE collapses the level badge's space when there is no level to show.
                findViewById<LvLayout>(R.id.lv_layout).visibility = View.GONE
            }
            //粉丝团等级、名称和图标都不为空才显示
            if (EmptyUtils.isStringNotEmpty(taskDetail!!.fansGroupLevel.toString())
                && EmptyUtils.isStringNotEmpty(taskDetail!!.fansGroupLevelName)
                && EmptyUtils.isStringNotEmpty(taskDetail!!.fansGroupBackIcon)
                && EmptyUtils.isStringNotEmpty(taskDetail!!.fansGroupIcon)
            ) {
                findViewById<LabelLvLayout>(R.id.label_lv_layout).bindLabel(
                    taskDetail!!.fansGroupLevel,
                    taskDetail!!.fansGroupLevelName,
                    taskDetail!!.fansGroupBackIcon,
                    taskDetail!!.fansGroupIcon,
                    18f
                )
                findViewById<LabelLvLayout>(R.id.label_lv_layout).visibility = View.VISIBLE
            } else {
                // INVISIBLE, unlike the level badge above, keeps the label's space in the layout
                // when fan group data is incomplete.
                findViewById<LabelLvLayout>(R.id.label_lv_layout).visibility = View.INVISIBLE
            }
            //用户名
            findViewById<TextView>(R.id.tv_user_nick_name).text = taskDetail!!.nickName
            //粉丝团亲密度
            findViewById<TextView>(R.id.tv_intimacy).text = taskDetail!!.totalScore.toString()
            //今日亲密度进度
            findViewById<TextView>(R.id.tv_task_progress).text = getString(
                R.string.gkd_fan_group_task_love_sum,
                taskDetail!!.todayScore, taskDetail!!.todayScoreLimit
            )
            //亲密度进度条
            findViewById<ProgressBar>(R.id.task_progress_bar).progress =
                NumberUtils.calcPercent(taskDetail!!.todayScore.toDouble(), taskDetail!!.todayScoreLimit.toDouble())
            //性别图标
            when (taskDetail!!.sex) {
                // A sex of 1 and a sex of 2 each map to their own icon; any other value hides the
                // icon.
                1 -> {
                    findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.vip_2_0icon_gender_nu)
                }
                2 -> {
                    findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.vip_2_0icon_gender_nan)
                }
                else -> {
                    findViewById<ImageView>(R.id.iv_gender).visibility = View.GONE
                }
            }
        }
    }

    /**
     * A missing extra falls back to 0 rather than null, so loadData still sends a request with id
     * 0.
     */
    private fun readIntentExtras() {
        val bundle = intent
        taskId = bundle.getLongExtra(
            "data",
            0
        )
    }

    /**
     * Runs once from initialize, before the first onResume triggers a load.
     */
    private fun setupViews() {
        stopLoading()
        // Stopping first resets any loading state already shown before a fresh one starts.
        startLoading()
        val tlTitle = findViewById<TitleLayout>(R.id.tl_title)
        val layoutParams =
            tlTitle.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        layoutParams.topMargin = getStatusBarHeight()
        tlTitle.layoutParams = layoutParams
        tlTitle.setTitleWithColor(getString(R.string.task_fans), R.color.color_000000)
        tlTitle.setBackArrowBlack()
        tlTitle.setBackClickListener { finish() }

        adapter = FansGroupTaskAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // Registers the adapter with the base class, which lets setEmptyView in onApiException
        // attach an empty state to it.
        setEmptyAdapter(adapter)
        //点击头部入团界面
        findViewById<ConstraintLayout>(R.id.cl_top_head).setOnClickListener(this)
        adapter?.setOnItemChildClickListener { _, view, _ ->
            if (!isNoMoreClick(view)) {
                // Drops the tap when isNoMoreClick returns false, and the same guard is used in
                // onClick.
                return@setOnItemChildClickListener
            }
            when (view.id) {
                // Opens the user detail page with mode 2 and the current taskId, whichever row was
                // tapped.
                R.id.cl_item -> { //点击条目到个人详情
                    (UserDetailActivity.Companion).start(
                        this,
                        2,
                        taskId,
                        null
                    )
                }
            }
        }
    }

    override fun onReload() {
        super.onReload()
    }

    override fun initialize() {
        readIntentExtras()
        setupViews()
    }

    /**
     * The empty view appears only if nothing is listed yet, so a failed refresh keeps earlier
     * results on screen.
     */
    override fun onApiException(e: ApiException) {
        super.onApiException(e)
        if (adapter?.data.isNullOrEmpty()) {
            setEmptyView(adapter, -1)
        }
    }

    override fun onClick(v: View?) {
        // A null view skips the guard, and because its id is then null, no branch below matches.
        if (v != null && !isNoMoreClick(v)) {
            return
        }
        when (v?.id) {
            R.id.iv_close -> finish()
            R.id.cl_top_head -> {
                //如果是自己进入0 不是进入 1
                if (AppPreferences.getUserBean()?.id == taskId) {
                    FanGroupMemberActivity.start(this, 0, taskId)
                } else {
                    FanGroupMemberActivity.start(this, 1, taskId)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the page returns to the foreground, so the data is current after
        // coming back from the member or user pages.
        loadData()
    }

    override fun loadData() {
        // Does nothing when taskId is null.
        taskId?.let { taskId ->
            mTaskViewModel.getTaskFanDetail(taskId)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fan_group_task_details
    }

    companion object {
        /**
         * taskId is stored under "data", the same key readIntentExtras reads.
         */
        fun start(context: Context, taskId: Long?) {
            val intent = Intent(context, FanGroupTaskDetailsActivity::class.java)
            intent.putExtra("data", taskId)
            context.startActivity(intent)
        }
    }
}
