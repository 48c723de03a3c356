/*
 * Shows three price fields for a fan group (week, month, quarter), checks them as the user types,
 * and either forwards them to the next screen or submits them as a price change. readIntentExtras
 * fills the fields and the page mode from the launching intent. After that, each edit runs
 * updateCommitState, which validates the fields with arePricesValid and then styles the commit
 * button through setCommitEnabled, attaching or detaching its click listener. A commit click in
 * page type 1 posts through the lazily built UpperViewModel, whose observer shows a toast,
 * broadcasts an UpdateFansGroupPriceEvent and closes the screen. The screen is registered on
 * EventBus from initialize until onDestroy, and any UpdateFansGroupPriceEvent it receives also
 * closes it.
 */
package com.mivonex.gkd.ui.my.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer

import com.example.baselibrary.base.BasePresenter2
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.upper.FansGroupLevelConfig
import com.mivonex.gkd.bean.upper.FansGroupsConfDTO
import com.mivonex.gkd.bean.upper.Title
import com.mivonex.gkd.bean.upper.UpperApplyPostV2Bean
import com.mivonex.gkd.dialog.CommonRulesDialog
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.my.bean.UpdateFansGroupPriceEvent
import com.mivonex.gkd.ui.my.viewmodel.UpperViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.StringUtil

import kotlinx.android.synthetic.main.activity_fan_group_settings.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FanGroupSettingsActivity : ToolbarActivity<BasePresenter2>(), View.OnClickListener {
    /**
     * Starting counts read from the intent and clamped to zero or more; they are used only to
     * prefill the three fields.
     */
    private var weekCount: Int = 0
    private var monthCount: Int = 0
    private var quarterCount: Int = 0
    /**
     * Set only when the intent carries level configs, and passed on untouched to
     * FanGroupLabelV2Activity in page type 0.
     */
    private var levelConfigs: List<FansGroupLevelConfig>? = null
    private var pageType: Int = 0  // 0粉丝团设置        1粉丝团价格修改
    private var applyBean: UpperApplyPostV2Bean? = null
    /**
     * Defaults to true when the extra is absent; while true, setCommitEnabled keeps the commit
     * button disabled whatever the prices are.
     */
    private var editMode = true
    override fun getLayoutId(): Int {
        return R.layout.activity_fan_group_settings
    }

    /**
     * readIntentExtras sets the field text before bindListeners adds the text watchers, so that
     * first setText does not run updateCommitState.
     */
    override fun initialize() {
        EventBus.getDefault().register(this)
        readIntentExtras()
        bindListeners()


    }

    override fun onClick(view: View?) {
        // A null view gets past this check, because null == false is false, but then matches no
        // branch below.
        if (view?.isNoMoreClick() == false) return
        when (view?.id) {
            R.id.iv_fan_group_help -> {
                // The dialog shows fixed rule text from string resources and uses no state of this
                // screen.
                val commonRulesDialog = CommonRulesDialog()
                commonRulesDialog.setTitle(getString(R.string.gkd_fan_group_settings_rule_title))
                commonRulesDialog.setContent(getString(R.string.gkd_fan_group_settings_rule_content))
                commonRulesDialog.showDialog(supportFragmentManager)
            }

            R.id.bt_upper_commit_upapply_next -> {
                // Submitting needs all three prices to pass arePricesValid and editMode to be
                // false; setCommitEnabled also removes this listener whenever either condition
                // fails.
                if (arePricesValid() && !editMode) {
                    when (pageType) {
                        0 -> {
                            // arePricesValid has already rejected empty or 0-prefixed text, so
                            // each toInt() here gets a non-empty value that does not start with 0.
                            FanGroupLabelV2Activity.launch(
                                this,
                                et_week.text.toString().trim().toInt(),
                                et_month.text.toString().trim().toInt(),
                                et_quarter.text.toString().trim().toInt(),
                                0,
                                editMode,
                                null,
                                levelConfigs = levelConfigs as ArrayList<FansGroupLevelConfig>?
                            )
                        }
                        1 -> {//粉丝团价格修改
                            // If there is no stored user or the user id is null, the click does
                            // nothing and no feedback is shown.
                            AppPreferences.getUserBean()?.let { user ->
                                user.id?.let { userId ->
                                    val fansGroupsConfDTO = FansGroupsConfDTO(
                                        monthCard = et_month.text.toString().trim().toInt(),
                                        seasonCard = et_quarter.text.toString().trim().toInt(),
                                        weeksCard = et_week.text.toString().trim().toInt()
                                    )
                                    // Kept in the field so the view model observer can attach the
                                    // same bean to the UpdateFansGroupPriceEvent it posts.
                                    applyBean = UpperApplyPostV2Bean(
                                        4,
                                        fansGroupsConfDTO, "", null, userId
                                    )
                                    // Reading upperViewModel here builds it on the first submit,
                                    // and that is also when its result observer is registered.
                                    upperViewModel.postUpperApply(applyBean!!)
                                }
                            }

                        }
                    }

                }
            }
            R.id.iv_back -> {
                finish()
            }
        }

    }

    private fun readIntentExtras() {
        // These keys must match the ones written by Launcher.start; a missing int extra reads as
        // 0, which disables the button initially.
        weekCount = intent.getIntExtra("data", 0)
        monthCount = intent.getIntExtra("data_orther", 0)
        quarterCount = intent.getIntExtra("data_two", 0)
        pageType = intent.getIntExtra("type", 0)
        editMode = intent.getBooleanExtra("EditActivity", true)

        val s = if (intent.getSerializableExtra("userId") != null) {
            intent.getSerializableExtra("userId") as ArrayList<Title>
        } else {
            null
        }

        val discoverFragment =
            if (intent.getSerializableExtra("DiscoverFragment") != null) {
                // The cast is unchecked, so the extra must really be an ArrayList of
                // FansGroupLevelConfig as Launcher.start provides.
                intent.getSerializableExtra("DiscoverFragment") as ArrayList<FansGroupLevelConfig>
            } else {
                null
            }

        if (discoverFragment != null) {
            levelConfigs = discoverFragment
        }
        if (weekCount < 0) {
            weekCount = 0
        }
        if (monthCount < 0) {
            monthCount = 0
        }
        if (quarterCount < 0) {
            quarterCount = 0
        }

        // Only the week field moves its cursor to the end of the prefilled text.
        et_week.setText(weekCount.toString() + "")
        et_week?.setSelection(weekCount.toString().length)
        et_month.setText(monthCount.toString() + "")
        et_quarter.setText(quarterCount.toString() + "")

        // The initial state checks for nonzero counts, while later edits use arePricesValid. A
        // count clamped to 0 therefore starts with the button disabled.
        if (weekCount != 0 && monthCount != 0 && quarterCount != 0) {
            setCommitEnabled(true)
        } else {
            setCommitEnabled(false)
        }

        // Runs after editMode is read, because the button label in page type 1 depends on it.
        setPageMode(pageType)
        val string = getString(R.string.gkd_fan_group_settings_toast2)
        tv_toast.text = StringUtil.INSTANCE.createRedText(string, 0, 1)
    }

    private fun bindListeners() {
        iv_back.setOnClickListener(this)
        iv_fan_group_help.setOnClickListener(this)
        bt_upper_commit_upapply_next.setOnClickListener(this)

        // Only afterTextChanged does any work, so each edit re-runs validation with the final text
        // of all three fields.
        et_week.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                updateCommitState()
            }
        })

        et_month.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                updateCommitState()
            }
        })

        et_quarter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(editable: Editable) {
                updateCommitState()
            }
        })
    }

    override fun onDestroy() {
        // Unregisters before the superclass teardown, so no further events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 校验三个价格输入是否都有效（非空且不以0开头）
     */
    private fun arePricesValid(): Boolean {

        // Each field is trimmed and checked in turn, and the first failure returns false; for
        // example "12" passes, while "012", "0" and text that is only spaces all fail.
        val etWeek = et_week.text.toString().trim()
        val etMonth = et_month.text.toString().trim()
        val etQuarter = et_quarter.text.toString().trim()


        if (TextUtils.isEmpty(etWeek)) {
            return false
        }
        if (etWeek.startsWith("0")) {
            return false
        }

        if (TextUtils.isEmpty(etMonth)) {
            return false
        }
        if (etMonth.startsWith("0")) {
            return false
        }

        if (TextUtils.isEmpty(etQuarter)) {
            return false
        }
        if (etQuarter.startsWith("0")) {
            return false
        }
        return true
    }

    private fun setCommitEnabled(state: Boolean) {
        // Both conditions are needed: for example, valid prices with editMode true still take the
        // disabled branch.
        if (state && !editMode) {
            bt_upper_commit_upapply_next.isClickable = true
            bt_upper_commit_upapply_next.isFocusable = true
            bt_upper_commit_upapply_next.alpha = 1.0f
            bt_upper_commit_upapply_next.backgroundTintList =
                ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_ff3153))
            bt_upper_commit_upapply_next.rippleColor =
                ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_73000000))
            bt_upper_commit_upapply_next.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))

            // Attaching the listener again is needed because the disabled branch removes it, so
            // clicks only arrive while the button is enabled.
            bt_upper_commit_upapply_next.setOnClickListener(this)
        } else {
            bt_upper_commit_upapply_next.isClickable = false
            bt_upper_commit_upapply_next.isFocusable = false
            bt_upper_commit_upapply_next.alpha = 0.3f
            bt_upper_commit_upapply_next.backgroundTintList =
                ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_09fea203))
            bt_upper_commit_upapply_next.rippleColor =
                ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_00000000))
            // Removing the listener blocks clicks as well as dimming the button, which is why
            // onClick can assume the button was enabled.
            bt_upper_commit_upapply_next.setOnClickListener(null)

        }
    }

    /**
     * Called by all three text watchers, so the button state always reflects the combined validity
     * of every field.
     */
    private fun updateCommitState() {
        val state = arePricesValid()
        setCommitEnabled(state = state)
    }

    /**
     * The observer below posts this event from the main thread, so with BACKGROUND mode this
     * subscriber receives it on a background thread and closes the screen a second time.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun updateFansGroupPriceEvent(event: UpdateFansGroupPriceEvent) {
        finish()
    }

    /**
     * Any value other than 0 or 1 leaves the title and button text as the layout sets them.
     */
    private fun setPageMode(i: Int) {
        when (i) {
            0 -> {
                tv_title.setText(R.string.gkd_fan_group_settings)
                bt_upper_commit_upapply_next.setText(R.string.gkd_upper_upapply_next)
                tv_toast.visibility = View.VISIBLE
            }
            1 -> {
                tv_title.setText(R.string.gkd_fan_group_member_modify_price)
                // With editMode false the button gets the update label; otherwise it gets the
                // other label, and the button stays disabled.
                if (!editMode) {
                    bt_upper_commit_upapply_next.setText(R.string.gkd_upper_upapply_conmmit_update)
                } else {
                    bt_upper_commit_upapply_next.setText(R.string.gkd_upper_upapply_conmmit_refuse)
                }
                tv_toast.visibility = View.VISIBLE
            }
        }

    }

    companion object Launcher {

        /**
         * Writes the extras that readIntentExtras reads; titles is written even when null, but
         * levelConfigs only when non-null.
         */
        fun start(
            context: Context, data: Int,
            dataOrther: Int,
            dataTwo: Int,
            type: Int,
            editMode: Boolean,
            titles: ArrayList<Title>?,
            levelConfigs: ArrayList<FansGroupLevelConfig>? = null
        ) {
            val intent = Intent(context, FanGroupSettingsActivity::class.java)
            intent.putExtra("data", data);
            intent.putExtra("data_orther", dataOrther);
            intent.putExtra("data_two", dataTwo);
            intent.putExtra("type", type);
            intent.putExtra("EditActivity", editMode);
            intent.putExtra("userId", titles)
            levelConfigs?.let {
                intent.putExtra("DiscoverFragment", it);
            }
            context.startActivity(intent)
        }
    }

    /**
     * Built lazily, so no view model or observer exists until the first price submission in page
     * type 1.
     */
    private val upperViewModel: UpperViewModel by lazy {
        createUpperViewModel()
    }

    private fun createUpperViewModel(): UpperViewModel {
        val viewModel2 = createViewModel(UpperViewModel::class.java)
        // The observer is tied to this activity's lifecycle, so results that arrive after it is
        // destroyed are not delivered.
        viewModel2.mResultLiveData.observe(this, Observer<BaseResponse<String>> { response ->
            if (response.isSuccess) {
                ToastUtils.showShort(getString(R.string.gkd_fan_group_settings_conmmit_y))
                // The event carries the bean that was just submitted, so other subscribers can
                // read the new prices before this screen closes.
                EventBus.getDefault().post(applyBean?.let { UpdateFansGroupPriceEvent(it) })
                finish()
            } else {
                ToastUtils.showShort(getString(R.string.gkd_fan_group_settings_conmmit_n))
            }
        })
        return viewModel2
    }
}
