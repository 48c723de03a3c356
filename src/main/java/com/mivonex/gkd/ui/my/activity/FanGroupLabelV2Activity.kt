/*
 * Shows a list of fan group titles or level configs in a RecyclerView, checks the names as the
 * adapters report changes, and submits an apply request through UpperViewModel. launch packs the
 * settings and one or both lists into the Intent. initialize reads them into fields and picks mode
 * 1 (titles) or mode 2 (level configs), then setupAdapter installs the matching adapter. Each
 * adapter reports through StateListener to refreshValidity, which enables or disables the commit
 * button. A commit click outside edit mode builds an UpperApplyPostV2Bean and posts it, and the
 * LiveData observer toasts the result, broadcasts an UpdateFansGroupPriceEvent and finishes on
 * success.
 */
package com.mivonex.gkd.ui.my.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.example.baselibrary.base.BasePresenter2
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.bean.upper.FansGroupLevelConfig
import com.mivonex.gkd.bean.upper.FansGroupsConfDTO
import com.mivonex.gkd.bean.upper.Title
import com.mivonex.gkd.bean.upper.UpperApplyPostV2Bean
import com.mivonex.gkd.dialog.CommonRulesDialog
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.adapter.fansgroup.FansGroupLevelAdapter
import com.mivonex.gkd.adapter.fansgroup.TitleAdapter
import com.mivonex.gkd.ui.my.bean.UpdateFansGroupPriceEvent
import com.mivonex.gkd.ui.my.viewmodel.UpperViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.StringUtil
import kotlinx.android.synthetic.main.activity_fans_group_label_v2.*
import org.greenrobot.eventbus.EventBus

/**
 * @Description: 编辑粉丝群体徽章
 */

class FanGroupLabelV2Activity : RefreshActivityV2<BasePresenter2>(), View.OnClickListener {

    /**
     * Created lazily, so the result observer is registered on the first commit click, just before
     * the first postUpperApply call. postBean is assigned before every such call, so the event
     * built here carries the bean that was just sent.
     */
    private val upperViewModel by lazy {
        val model = createViewModel(UpperViewModel::class.java)
        model.mResultLiveData.observe(this, Observer<BaseResponse<String>> { baseResponse ->
            if (baseResponse.isSuccess) {
                ToastUtils.showShort(getString(R.string.gkd_fan_group_settings_conmmit_y))
                EventBus.getDefault().post(postBean?.let {
                    UpdateFansGroupPriceEvent(
                        it
                    )
                })
                finish()
            } else {
                ToastUtils.showShort(getString(R.string.gkd_fan_group_settings_conmmit_n))
            }
        })
        model
    }
    /**
     * dataValue, otherData and twoData come from the Intent unchanged and are used only for type
     * 0. They go into FansGroupsConfDTO in the order otherData, twoData, dataValue, not in the
     * order they are declared.
     */
    private var dataValue = 0
    private var otherData = 0
    private var twoData = 0
    private var postBean: UpperApplyPostV2Bean? = null
    /**
     * Selects the request: 0 sends code 3 with a FansGroupsConfDTO, 1 sends code 5 with no DTO,
     * and any other value sends nothing. It also picks the commit button text.
     */
    private var type = 0
    private var titles: List<Title>? = null
    private var levelConfigs: List<FansGroupLevelConfig>? = null

    private var titleAdapter: TitleAdapter? = null
    private var levelAdapter: FansGroupLevelAdapter? = null
    /**
     * Defaults to true when the extra is absent. While true, setCommitEnabled keeps the button
     * disabled with no click listener, and onClick ignores commits.
     */
    private var isEditMode: Boolean = true
    /**
     * -1 means neither list extra was present. In that case setupAdapter shows only the empty view
     * and refreshValidity always disables commit.
     */
    private var mode: Int = -1
    /**
     * Holds the result of the most recent validation pass. refreshValidity overwrites it while it
     * scans the items.
     */
    private var valid: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_fans_group_label_v2
    }

    /**
     * readIntentExtras must run first, because setupAdapter inside bindClicks branches on the mode
     * and lists it fills in.
     */
    override fun initialize() {
        readIntentExtras()
        bindClicks()
    }

    override fun loadData() {}

    private fun readIntentExtras() {
        stopLoading()
        dataValue = intent.getIntExtra("data", 0)
        otherData = intent.getIntExtra("data_orther", 0)
        twoData = intent.getIntExtra("data_two", 0)
        type = intent.getIntExtra("type", 0)
        isEditMode = intent.getBooleanExtra("EditActivity", true)
        if (intent.getSerializableExtra("userId") != null) {
            mode = 1
            titles = intent.getSerializableExtra("userId") as ArrayList<Title>
        }
        if (intent.getSerializableExtra("DiscoverFragment") != null) {
            mode = 2
            levelConfigs =
                intent.getSerializableExtra("DiscoverFragment") as ArrayList<FansGroupLevelConfig>
        }
        setCommitText(type)
        // Passing true only enables the button when isEditMode is false. In edit mode this call
        // leaves the button disabled and dimmed.
        setCommitEnabled(true)

        val toast = getString(R.string.gkd_fan_group_label_toast)
        tv_toast.text = StringUtil.INSTANCE.createRedText(toast, 0, 1)
    }

    private fun bindClicks() {
        iv_back.setOnClickListener(this)
        iv_fan_group_help.setOnClickListener(this)
        // The button is made visible here, but setupAdapter may hide it again straight away when
        // the selected list is missing or empty.
        bt_upper_commit_upapply.visibility = View.VISIBLE
        setupAdapter()
    }

    override fun onClick(v: View?) {
        if (v == null || !v.isNoMoreClick()) return
        when (v.id) {
            R.id.iv_back -> finish()

            R.id.iv_fan_group_help -> {
                val dialog = CommonRulesDialog()
                dialog.setTitle(getString(R.string.gkd_fan_group_settings_rule_title))
                dialog.setContent(getString(R.string.gkd_fan_group_settings_label_rule_content))
                dialog.showDialog(supportFragmentManager)
            }

            R.id.bt_upper_commit_upapply -> {
                // In edit mode a commit click does nothing. Normally no listener is attached in
                // that state anyway.
                if (!isEditMode) {
                    when (type) {
                        0 -> {
                            buildTitles()
                            // The user id comes from the stored user bean. If there is no bean or
                            // no id, nothing is posted and no message is shown.
                            AppPreferences.getUserBean()?.id?.toLong()?.let { userId ->
                                postBean = UpperApplyPostV2Bean(
                                    3,
                                    FansGroupsConfDTO(0, null, false, otherData, twoData, dataValue),
                                    "",
                                    titles,
                                    userId
                                )
                                upperViewModel.postUpperApply(postBean!!)
                            }
                        }
                        1 -> {
                            // In mode 1 buildTitles returns at once, so the titles passed in
                            // through the Intent are sent as they are.
                            buildTitles()
                            AppPreferences.getUserBean()?.id?.toLong()?.let { userId ->
                                postBean = UpperApplyPostV2Bean(5, null, "", titles, userId)
                                upperViewModel.postUpperApply(postBean!!)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each mode gets its own adapter type. A missing or empty list hides the hint and the commit
     * button and shows the empty view with -1. A non-empty list wires the validity listener and
     * then adds the data.
     */
    private fun setupAdapter() {
        when (mode) {
            1 -> {
                val localTitles = titles
                if (localTitles.isNullOrEmpty()) {
                    tv_toast.visibility = View.GONE
                    bt_upper_commit_upapply.visibility = View.GONE
                    val adapter = TitleAdapter()
                    titleAdapter = adapter
                    mRecyclerView.adapter = adapter
                    setEmptyAdapter(adapter)
                    setEmptyView(adapter, -1)
                    return
                }
                val adapter = TitleAdapter()
                titleAdapter = adapter
                mRecyclerView.adapter = adapter
                // Every state change from the adapter re-runs the full name check in
                // refreshValidity.
                adapter.setListener(object : StateListener {
                    override fun onStateChanged(state: Boolean) {
                        refreshValidity(state)
                    }
                })
                adapter.addData(localTitles)
            }
            2 -> {
                val level = levelConfigs
                if (level.isNullOrEmpty()) {
                    tv_toast.visibility = View.GONE
                    bt_upper_commit_upapply.visibility = View.GONE
                    val adapter = FansGroupLevelAdapter()
                    levelAdapter = adapter
                    mRecyclerView.adapter = adapter
                    setEmptyAdapter(adapter)
                    setEmptyView(adapter, -1)
                    return
                }
                val adapter = FansGroupLevelAdapter()
                levelAdapter = adapter
                mRecyclerView.adapter = adapter
                adapter.setListener(object : StateListener {
                    override fun onStateChanged(state: Boolean) {
                        refreshValidity(state)
                    }
                })
                adapter.addData(level)
            }
            else -> {
                tv_toast.visibility = View.GONE
                bt_upper_commit_upapply.visibility = View.GONE
                // Reached when mode is still -1. An empty FansGroupLevelAdapter is used only to
                // show the empty view.
                val adapter = FansGroupLevelAdapter()
                levelAdapter = adapter
                mRecyclerView.adapter = adapter
                setEmptyAdapter(adapter)
                setEmptyView(adapter, -1)
            }
        }
    }

    /**
     * Any type other than 0 or 1 leaves the button text set by the layout. For type 1, the text
     * depends on whether the screen is in edit mode.
     */
    private fun setCommitText(type: Int) {
        when (type) {
            0 -> bt_upper_commit_upapply.setText(R.string.gkd_submit_apply)
            1 -> {
                if (!isEditMode) {
                    bt_upper_commit_upapply.setText(R.string.gkd_upper_upapply_conmmit_update)
                } else {
                    bt_upper_commit_upapply.setText(R.string.gkd_upper_upapply_conmmit_refuse)
                }
            }
        }
    }

    /**
     * Only in mode 2, titles is replaced with a new list holding one Title per level config,
     * copying id, level, icon, backIcon and name. An empty levelConfigs list gives an empty titles
     * list.
     */
    private fun buildTitles() {
        if (mode != 2 || levelConfigs == null) return
        titles = ArrayList()
        levelConfigs?.forEach { config ->
            (titles as ArrayList<Title>).add(
                Title(
                    config.id, config.level, config.icon,
                    config.backIcon, config.name
                )
            )
        }
    }

    /**
     * Both branches keep the button visible. Only the enabled branch attaches this activity as the
     * click listener, so a disabled button never reaches onClick.
     */
    private fun setCommitEnabled(enabled: Boolean) {
        if (enabled && !isEditMode) {
            bt_upper_commit_upapply.visibility = View.VISIBLE
            bt_upper_commit_upapply.alpha = 1.0f
            bt_upper_commit_upapply.isClickable = true
            bt_upper_commit_upapply.isFocusable = true
            bt_upper_commit_upapply.isEnabled = true
            bt_upper_commit_upapply.backgroundTintList =
                ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_highlight_text))
            // The enabled branch also sets white text. The disabled branch does not set a text
            // color.
            bt_upper_commit_upapply.rippleColor = ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_73000000))
            bt_upper_commit_upapply.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
            bt_upper_commit_upapply.setOnClickListener(this)
        } else {
            bt_upper_commit_upapply.visibility = View.VISIBLE
            bt_upper_commit_upapply.isClickable = false
            bt_upper_commit_upapply.isFocusable = false
            bt_upper_commit_upapply.isEnabled = false
            bt_upper_commit_upapply.alpha = 0.3F
            bt_upper_commit_upapply.backgroundTintList =
                ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_09fea203))
            bt_upper_commit_upapply.rippleColor = ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_00000000))
            bt_upper_commit_upapply.setOnClickListener(null)
        }
    }

    /**
     * A false report from the adapter disables commit at once without scanning. A true report
     * re-checks every item name in the active adapter. A name fails if it is empty, if
     * isAlphanumeric returns false, or if its length is outside 2..5. For example, "ab" and
     * "abcde" pass, while "a" and "abcdef" fail. A null name, or a null result from
     * isAlphanumeric, leaves the item counted as valid.
     */
    private fun refreshValidity(valid: Boolean) {
        this.valid = valid
        if (!valid) {
            setCommitEnabled(false)
            return
        }
        when (mode) {
            1 -> {
                if (titleAdapter != null) {
                    this.valid = true
                    titleAdapter?.data?.let { list ->
                        for (t in list) {
                            t.name?.apply {
                                when {
                                    TextUtils.isEmpty(this) -> this@FanGroupLabelV2Activity.valid = false
                                    else -> StringUtil.INSTANCE.isAlphanumeric(this)?.let { matched ->
                                        if (!matched) {
                                            this@FanGroupLabelV2Activity.valid = false
                                        } else if (!(2..5).contains(length)) {
                                            this@FanGroupLabelV2Activity.valid = false
                                        }
                                    }
                                }
                            }
                            // Stops at the first failing name, since one failure is enough to
                            // disable commit.
                            if (!this.valid) break
                        }
                    }
                    setCommitEnabled(this.valid)
                } else {
                    setCommitEnabled(false)
                }
            }

            2 -> {
                if (levelAdapter != null) {
                    // Uses the same rules as mode 1, applied to the names of the level configs
                    // instead of the titles.
                    this.valid = true
                    levelAdapter?.data?.let { list ->
                        for (t in list) {
                            t.name?.apply {
                                when {
                                    TextUtils.isEmpty(this) -> this@FanGroupLabelV2Activity.valid = false
                                    else -> StringUtil.INSTANCE.isAlphanumeric(this)?.let { matched ->
                                        if (!matched) {
                                            this@FanGroupLabelV2Activity.valid = false
                                        } else if (!(2..5).contains(length)) {
                                            this@FanGroupLabelV2Activity.valid = false
                                        }
                                    }
                                }
                            }
                            if (!this.valid) break
                        }
                    }
                    setCommitEnabled(this.valid)
                } else {
                    setCommitEnabled(false)
                }
            }
            else -> setCommitEnabled(false)
        }
    }

    /**
     * Implemented by anonymous objects in setupAdapter. The adapters pass their own verdict as
     * state.
     */
    interface StateListener {
        fun onStateChanged(state: Boolean)
    }

    /**
     * The extra keys must match those read in readIntentExtras(). titles travel under "userId" and
     * levelConfigs under "DiscoverFragment". Passing levelConfigs selects mode 2 even when titles
     * are also given.
     */
    companion object Launcher {
        /**
         * 启动 FanGroupLabelV2Activity
         * @param context Context
         */
        fun launch(
            context: Context,
            dateValue: Int,
            otherData: Int,
            twoData: Int,
            typeV: Int,
            isEdit: Boolean,
            titles: ArrayList<Title>?,
            levelConfigs: ArrayList<FansGroupLevelConfig>? = null
        ) {
            val intent = Intent(context, FanGroupLabelV2Activity::class.java).apply {
                putExtra("data", dateValue)
                putExtra("data_orther", otherData)
                putExtra("data_two", twoData)
                putExtra("type", typeV)
                putExtra("EditActivity", isEdit)
                // A list extra is only added when it is non-null. With neither list, the activity
                // stays in mode -1 and shows the empty view.
                titles?.apply { putExtra("userId", this) }
                levelConfigs?.apply { putExtra("DiscoverFragment", (this)) }
            }
            context.startActivity(intent)
        }
    }
}
