/*
 * Shows the uploader-application screen: loading the status through UpperViewModel fills either a
 * normal panel with fan and video requirements or a refusal panel with the reason. The observer
 * renders each successful result, then stores it in upperStatus, which the click handlers read
 * later. EventBus registration in initialize is paired with unregistering in onDestroy, and an
 * UpdateFansGroupPriceEvent closes the screen.
 */
package com.mivonex.gkd.ui.my.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.example.baselibrary.base.BasePresenter2
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.upper.FansGroupLevelConfig
import com.mivonex.gkd.bean.upper.UpperStatusBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.my.bean.UpdateFansGroupPriceEvent
import com.mivonex.gkd.ui.my.viewmodel.UpperViewModel
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.android.synthetic.main.activity_upper_upapply.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpperUpapplyActivity : ToolbarActivity<BasePresenter2>(), View.OnClickListener {
    /**
     * Last successful status from the view model; null until the first load succeeds, so the
     * commit and retry buttons do nothing useful before then.
     */
    private var upperStatus: UpperStatusBean? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UpperUpapplyActivity::class.java))
        }
    }

    /**
     * Lazy, so the observer is attached on first access, which is the loadUpperStatus call made
     * from initialize.
     */
    private val upperViewModel by lazy {
        createViewModel(UpperViewModel::class.java).apply {
            mUpperStatusLiveData.observe(this@UpperUpapplyActivity, Observer {
                if (it.isSuccess && it.data != null) {
                    val upperStatus = it.data
                    // Rendering happens before the field is assigned, so it uses the fresh result
                    // passed in rather than the field.
                    handleAuditStatus(upperStatus)
                    upperStatus ?: return@Observer
                    this@UpperUpapplyActivity.let { activity->
                        activity.upperStatus = upperStatus
                    }
                }
            })
        }
    }

    override fun initialize() {
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener(this)
        bt_upper_commit_upapply.setOnClickListener(this)
        bt_upper_commit_upapply_again.setOnClickListener(this)
        loadData()
    }

    private fun loadData() {
        loadUpperStatus()
    }

    fun loadUpperStatus() {
        upperViewModel.getUpperStatus()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_upper_upapply
    }

    override fun onClick(view: View?) {
        // The click is dropped whenever isNoMoreClick returns false for a non-null view.
        if (view!=null && !view.isNoMoreClick()) {
            return
        }
        when (view?.id) {
            R.id.iv_back -> finish()
            R.id.bt_upper_commit_upapply -> {
                // Opens the fan group settings only when a status with fansGroupsConfDTO has
                // loaded, passing its weekly, monthly and seasonal card values and the level
                // config list.
                upperStatus?.fansGroupsConfDTO?.let {
                    FanGroupSettingsActivity.start(
                        this,
                        it.weeksCard,
                        it.monthCard,
                        it.seasonCard,
                        0,
                        false,
                        null,
                        upperStatus?.fansGroupLevelConfig as ArrayList<FansGroupLevelConfig>
                    )
                }
            }
            // Retry from the refusal panel swaps to the normal panel and redraws it from the
            // stored status.
            R.id.bt_upper_commit_upapply_again -> {
                rl_fail.visibility = View.GONE
                ll_normal.visibility = View.VISIBLE
                showNormalState(upperStatus)
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Any price update event closes this screen; with BACKGROUND mode, an event posted on the main
     * thread is delivered on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun updateFansGroupPriceEvent(event: UpdateFansGroupPriceEvent) {
        finish()
    }

    /**
     * Status 2 shows the refusal panel only while the stored refused flag is set, then clears it,
     * so the next load with status 2 shows the normal panel. Statuses other than -1 to 3 draw
     * nothing.
     */
    private fun handleAuditStatus(upperStatus: UpperStatusBean?) {
        upperStatus ?: return
        when (upperStatus.auditStatus) {
            -1, 0, 1 -> showNormalState(upperStatus)
            2 -> {
                if (AppPreferences.isAuditStatusRefused()) {
                    showFailState(upperStatus)
                    AppPreferences.setAuditStatusRefused(false)
                } else {
                    showNormalState(upperStatus)
                }
            }
            3 -> showNormalState(upperStatus)
        }
    }

    private fun showFailState(upperStatus: UpperStatusBean?) {
        // The panel is made visible even for a null status; only the reason text depends on it.
        rl_fail.visibility = View.VISIBLE
        upperStatus ?: return
        tv_reason.text =
            getString(R.string.gkd_upper_upapply_fail_reason, upperStatus.reason)
    }

    private fun showNormalState(upperStatus: UpperStatusBean?) {
        // As with the refusal panel, visibility is set before the null check, so a null status
        // leaves the previous texts and icons.
        ll_normal.visibility = View.VISIBLE
        upperStatus ?: return
        textview_fans_text.text =
            getString(
                R.string.gkd_upper_upapply_condition_fans_content,
                upperStatus.uploaderQualificationsFansCount
            )
        textview_videos_text.text =
            getString(
                R.string.gkd_upper_upapply_condition_videos_content,
                upperStatus.uploaderQualificationsVideoCount
            )
        tv_user_fans_count.text =
            getString(R.string.gkd_upper_upapply_condition_fans_result, upperStatus.fansCount)
        tv_user_video_count.text =
            getString(R.string.gkd_upper_upapply_condition_videos_result, upperStatus.videoCount)
        // Each requirement gets a reached or not-reached icon from its own pass flag.
        if (upperStatus.fansCountPass) {
            iv_fans_completion.setImageResource(R.drawable.upauthentication_upapply_2_0img_renzheng_yidacheng)
        } else {
            iv_fans_completion.setImageResource(R.drawable.upauthentication_upapply_2_0img_renzheng_weidacheng)
        }
        if (upperStatus.videoCountPass) {
            iv_videos_completion.setImageResource(R.drawable.upauthentication_upapply_2_0img_renzheng_yidacheng)
        } else {
            iv_videos_completion.setImageResource(R.drawable.upauthentication_upapply_2_0img_renzheng_weidacheng)
        }

        // Example: both counts pass and the config is not yet committed, so isEnable is true; if
        // isUploaderConfigCommit is true, it is false.
        var isEnable =
            upperStatus.fansCountPass && upperStatus.videoCountPass && !upperStatus.isUploaderConfigCommit
        when (upperStatus.auditStatus) {
            // Status 0 shows the checking label and status 1 the commit label, and both keep the
            // button disabled whatever the counts are.
            0 -> {
                bt_upper_commit_upapply.text = getString(R.string.gkd_upper_upapply_checking)
                setCommitEnabled(false)
            }
            1 -> {
                bt_upper_commit_upapply.text = getString(R.string.gkd_upper_upapply_conmmit)
                setCommitEnabled(false)
            }
            // Statuses 2, -1 and 3 enable the button only when isEnable holds.
            2 -> {
                bt_upper_commit_upapply.text = getString(R.string.gkd_upper_upapply_conmmit)
                setCommitEnabled(isEnable)
            }
            -1 -> {
                bt_upper_commit_upapply.text = getString(R.string.gkd_upper_upapply_conmmit)
                setCommitEnabled(isEnable)
            }
            3 -> {
                bt_upper_commit_upapply.text = getString(R.string.gkd_upper_upapply_conmmit)
                setCommitEnabled(isEnable)
            }
        }
    }

    /**
     * Disables the button by turning off clicks and focus and dimming it to 0.3 alpha, instead of
     * using isEnabled; enabling restores full opacity.
     */
    private fun setCommitEnabled(isEnable: Boolean) {
        if (isEnable) {
            bt_upper_commit_upapply.isClickable = true
            bt_upper_commit_upapply.isFocusable = true
            bt_upper_commit_upapply.alpha = 1.0f
        } else {
            bt_upper_commit_upapply.isClickable = false
            bt_upper_commit_upapply.isFocusable = false
            bt_upper_commit_upapply.alpha = 0.3f
        }
    }
}
