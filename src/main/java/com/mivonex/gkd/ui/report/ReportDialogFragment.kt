/*
 * Shows a bottom-anchored report dialog that lets the user either pick a reason from a
 * server-loaded list or switch to a free-text panel, then submits the report through
 * ReportViewModel. initViews reads the target id, report type and optional message id from the
 * arguments, wires the views and requests the reason list. isReasonPage records which panel is
 * showing, and updateFinishButton uses it to decide when the finish button is enabled.
 * submitReport registers its result and loading observers on first use, builds a ReportParamBean
 * for the current panel, and reacts to the result code with a toast, a dismissal or a
 * SealUpDialog.
 */
package com.mivonex.gkd.ui.report

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BaseActivity
import com.example.baselibrary.dialag.LoadingDialog
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseMVVMDialogFragment
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.param.ReportParamBean
import com.mivonex.gkd.bean.report.ReportReasonBean
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dataGather.event.ReportGatherEvent
import com.mivonex.gkd.dialog.SealUpDialog
import com.mivonex.gkd.helper.ViewExtKt.hideInputMethod
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.feedback.activity.FeedBackActivity
import com.mivonex.gkd.ui.report.reason.ReportReasonAdapter
import com.mivonex.gkd.ui.report.viewmodel.ReportViewModel
import org.greenrobot.eventbus.EventBus

class ReportDialogFragment : BaseMVVMDialogFragment(),
    View.OnClickListener,
    TextWatcher {
    /**
     * Created on first access in initViews; the observer is registered at that moment, so the
     * reason list only fills the adapter after reportReason has been called, and failed results
     * leave the list unchanged.
     */
    private val reasonViewModel by lazy {
        getViewModel(ReportViewModel::class.java).also { reportViewModel ->
            reportViewModel.reportReasonLiveData.observe(this@ReportDialogFragment) { result ->
                if (result.isSuccess) {
                    rvAdapter.setNewInstance(result.data as MutableList<ReportReasonBean>?)
                }
            }
        }
    }

    /**
     * Holds the loading dialog currently shown so it can be closed on result, on a hidden loading
     * state or when this fragment is dismissed.
     */
    private var loadingDialog: LoadingDialog? = null

    private lateinit var rvAdapter: ReportReasonAdapter
    private var targetId: String? = null
    private var jpushServerMessageId: Long? = null
    /**
     * Holds "1", "2" or "3"; submitReport sends nothing for any other value.
     */
    private var reportType: String? = null
    /**
     * Stays null until the first submit, when submitReport creates it and attaches its observers
     * once; later submits reuse it so the observers are not added twice.
     */
    private var reportViewModel: ReportViewModel? = null
    /**
     * True while the reason list is visible, false while the free-text input is visible; it drives
     * both the close button and the finish button rules.
     */
    private var isReasonPage = true // 是否在原因列表页面
    private var gatherEvent: GatherEventBean? = null
    fun setGatherEvent(gatherEvent: GatherEventBean?) {
        this.gatherEvent = gatherEvent
    }
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun getLayoutResId(): Int = R.layout.fragment_report

    override fun initViews() {
        targetId = arguments?.getString("targetId")
        reportType = arguments?.getString("reportType")
        // Bundle.getLong returns 0L when the key is missing or holds null, so a fragment built
        // with newInstance gets 0 here rather than null.
        jpushServerMessageId = arguments?.getLong("jpushServerMessageId")

        requireView().findViewById<TextView>(R.id.tv_finish)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener(this)

        rvAdapter = ReportReasonAdapter()

        requireView().findViewById<RecyclerView>(R.id.rv_report)!!.adapter = rvAdapter

        // The footer's "other" entry is the only way into the free-text panel.
        val footView = View.inflate(context, R.layout.fragment_footview_report, null)
        footView.findViewById<TextView>(R.id.tv_other)!!.setOnClickListener {
            openInputPanel()
        }
        rvAdapter.addFooterView(footView)

        // Selecting a reason enables the finish button at once, the same result updateFinishButton
        // gives for a selected position.
        rvAdapter.setOnItemClickListener { _, _, position ->
            rvAdapter.setSelectedPosition(position)
            requireView().findViewById<TextView>(R.id.tv_finish)!!.setTextColor(
                ResourceUtils.getColor(R.color.app_color)
            )
            requireView().findViewById<TextView>(R.id.tv_finish)!!.isEnabled = true
        }

        requireView().findViewById<EditText>(R.id.et_input)!!.addTextChangedListener(this)

        // 初始化列表页状态
        showReasonList()

        // This first access to reasonViewModel creates it and attaches its observer before the
        // request starts.
        reasonViewModel.reportReason(reportType.toString())
    }

    /**
     * Enables the finish button only when the current panel has something to submit: a selected
     * position other than -1 on the reason list, or non-empty text in the input panel. Called
     * after every panel switch and every text change.
     */
    private fun updateFinishButton() {
        if (isReasonPage) {
            if (rvAdapter.getSelectedPosition() != -1) {
                requireView().findViewById<TextView>(R.id.tv_finish)!!.setTextColor(
                    ResourceUtils.getColor(R.color.app_color)
                )
                requireView().findViewById<TextView>(R.id.tv_finish)!!.isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_finish)!!.setTextColor(
                    ResourceUtils.getColor(R.color.color_cccccc)
                )
                requireView().findViewById<TextView>(R.id.tv_finish)!!.isEnabled = false
            }
        } else {
            val inputText = requireView().findViewById<EditText>(R.id.et_input)!!.text
            if (!TextUtils.isEmpty(inputText)) {
                requireView().findViewById<TextView>(R.id.tv_finish)!!.setTextColor(
                    ResourceUtils.getColor(R.color.app_color)
                )
                requireView().findViewById<TextView>(R.id.tv_finish)!!.isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_finish)!!.setTextColor(
                    ResourceUtils.getColor(R.color.color_cccccc)
                )
                requireView().findViewById<TextView>(R.id.tv_finish)!!.isEnabled = false
            }
        }
    }

    /**
     * Finish is only enabled when the current panel has a value, which is why the reason path can
     * index the adapter by the selected position.
     */
    private fun submitReport() {
        if (reportViewModel == null) {
            reportViewModel = ViewModelProvider(this)[ReportViewModel::class.java]

            // 监听加载状态
            reportViewModel?.loadingLiveData?.observe(this) { ld ->
                if (ld.isShow) {
                    // The loading dialog needs an activity context, so the fragment's context is
                    // cast to AppCompatActivity.
                    showLoadingDialog(context as AppCompatActivity)
                } else {
                    dismissLoadingDialog()
                }
            }

            // 监听结果
            reportViewModel?.resultLiveData?.observe(this) { result ->
                dismissLoadingDialog()

                // Codes -234, -235, -214 and -215 open a SealUpDialog, 0 shows a success toast and
                // closes this dialog, and any other code only shows the server message.
                when (result.code) {
                    // 弹出 SealUpDialog，可跳转申诉页
                    -234,
                    -235,
                    -214,
                    -215 -> {
                        // The shared BaseActivity.isShowDialog flag stops a second SealUpDialog
                        // from opening while one is already up; it is set after showing and
                        // cleared in both callbacks.
                        if (!BaseActivity.isShowDialog) {
                            SealUpDialog().apply {
                                setCanAppeal(true)
                                setErrorCode(result.code!!)
                                setMessage(result.message)
                                setListener(object : SealUpDialog.SealUpListener {
                                    override fun onConfirm(dialog: SealUpDialog?, isAppeal: Boolean?) {
                                        BaseActivity.isShowDialog = false
                                        dialog?.dismiss()
                                        // Confirming opens the feedback screen in its "Appeal"
                                        // mode.
                                        FeedBackActivity.start(
                                            this@ReportDialogFragment.context as AppCompatActivity,
                                            "Appeal",
                                            0L, 0)
                                    }

                                    // Closing asks the host activity to force a relogin, but only
                                    // when that host is a ToolbarActivity.
                                    override fun onClose(dialog: SealUpDialog?) {
                                        BaseActivity.isShowDialog = false
                                        dialog?.dismiss()
                                        (this@ReportDialogFragment.requireActivity() as? ToolbarActivity<*>)?.forceRelogin()
                                    }
                                })
                                showDialog(this@ReportDialogFragment.childFragmentManager)
                                BaseActivity.isShowDialog = true
                            }
                        }
                    }

                    0 -> {                      // 成功
                        ToastUtils.showToast(getString(R.string.gkd_report_success), 1)
                        dismiss()
                    }

                    else -> {                   // 其它错误
                        ToastUtils.showToast(result.message ?: "", 1)
                    }
                }
            }
        }

        // 发起举报
        when (reportType) {
            "1" -> {
                // A visible input means the user is on the free-text panel, so the trimmed text is
                // sent as the report content instead of a list reason.
                if (requireView().findViewById<EditText>(R.id.et_input)!!.visibility == View.VISIBLE) {
                    reportViewModel!!.launchReport(
                        ReportParamBean(
                            requireView().findViewById<EditText>(
                                R.id.et_input
                            )!!.text.toString().trim(),
                            targetId!!,
                            type = "1"
                        )
                    )
                } else {
                    reportWithReason("1")
                }
            }
            "2" -> {
                if (requireView().findViewById<EditText>(R.id.et_input)!!.visibility == View.VISIBLE) {
                    reportViewModel!!.launchReport(
                        ReportParamBean(
                            requireView().findViewById<EditText>(
                                R.id.et_input
                            )!!.text.toString().trim(),
                            targetId!!,
                            type = "2"
                        )
                    )
                } else {
                    reportWithReason("2")
                }
            }
            "3" -> {
                // Report type "3" is sent to the server as type "0". It is the only free-text
                // branch that also passes jpushServerMessageId.
                if (requireView().findViewById<EditText>(R.id.et_input)!!.visibility == View.VISIBLE) {
                    reportViewModel!!.launchReport(
                        ReportParamBean(
                            requireView().findViewById<EditText>(
                                R.id.et_input
                            )!!.text.toString().trim(),
                            targetId!!,
                            jpushServerMessageId,
                            type = "0"
                        )
                    )
                } else {
                    reportWithReason("0")
                }
            }
        }
    }

    /**
     * Switches to the free-text panel: hides the list, retitles the dialog and swaps the close
     * icon for a back arrow, then re-evaluates the finish button against the input text.
     */
    private fun showInputPanel() {
        requireView().findViewById<EditText>(R.id.et_input)!!.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_report)!!.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_finish)!!.text =
            getString(R.string.gkd_done)
        requireView().findViewById<TextView>(R.id.tv_title)!!.text =
            getString(R.string.gkd_others)
        requireView().findViewById<ImageView>(R.id.iv_close)!!
            .setImageResource(R.drawable.upauthentication_upapply_2_0icon_top_arrow_black)
        isReasonPage = false
        updateFinishButton()
    }

    private fun openInputPanel() {
        showInputPanel()
    }

    /**
     * Returns to the reason list and hides the keyboard first so it does not stay open over the
     * list; the finish button is then re-evaluated against the current selection.
     */
    private fun showReasonList() {
        hideInputMethod(requireView().findViewById<EditText>(R.id.et_input))
        requireView().findViewById<EditText>(R.id.et_input)!!.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_report)!!.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_finish)!!.text =
            getString(R.string.gkd_done)
        requireView().findViewById<TextView>(R.id.tv_title)!!.text =
            getString(R.string.gkd_report_reason)
        requireView().findViewById<ImageView>(R.id.iv_close)!!
            .setImageResource(R.drawable.release_2_0icon_main_close)
        isReasonPage = true
        updateFinishButton()
    }

    override fun onClick(v: View?) {
        // Clicks for which isNoMoreClick returns false are dropped before any action runs.
        if (v != null && !v.isNoMoreClick()) {
            return
        }
        v?.run {
            when (v.id) {
                R.id.iv_close -> {
                    // On the input panel the close icon acts as a back button to the list; only on
                    // the list does it close the dialog.
                    if (isReasonPage) dismiss() else showReasonList()
                }
                R.id.tv_finish -> {
                    submitReport()
                    // The gather event is posted on every finish click, right after the request
                    // starts and before any result arrives.
                    gatherEvent?.let {
                        EventBus.getDefault().post(ReportGatherEvent(it))
                    }
                }
                else -> {}
            }
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    /**
     * Re-checks the finish button on every edit, so clearing the input disables it again.
     */
    override fun afterTextChanged(s: Editable?) {
        updateFinishButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.TranslucentNoTitle
        )
    }
    /**
     * Closes any open loading dialog first so it does not stay on screen after this fragment goes
     * away.
     */
    override fun dismiss() {
        dismissLoadingDialog()
        super.dismiss()
    }

    /** 根据原因上报 */
    private fun reportWithReason(reportType: String) {
        val dataList = rvAdapter.data
        val selectedPosition = rvAdapter.getSelectedPosition()
        val reportMessage = dataList[selectedPosition].name
        val reportId = dataList[selectedPosition].id
        reportViewModel?.launchReport(
            ReportParamBean(
                null,
                targetId!!,
                jpushServerMessageId,
                reportType,
                reportMessage,
                reportId
            )
        )
    }

    override fun configureWindow(window: Window) {
        super.configureWindow(window)
        val params = window.attributes
        // Anchors the window to the bottom of the screen at full width, so the dialog appears as a
        // bottom panel.
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
    }

    /** 展示 Loading 对话框  */
    private fun showLoadingDialog(context: AppCompatActivity) {
        // A new dialog is created for each loading state, and the field keeps the latest one for
        // dismissLoadingDialog.
        loadingDialog = LoadingDialog(context)
        loadingDialog?.show()
    }

    override fun onDestroyView() {
        // The watcher and keyboard are released while the view still exists, before super tears it
        // down.
        requireView().findViewById<EditText>(R.id.et_input)!!.removeTextChangedListener(this)
        hideInputMethod(requireView().findViewById<EditText>(R.id.et_input))
        super.onDestroyView()
    }

    companion object {
        /**
         * No message id is stored here, so jpushServerMessageId reads back as 0.
         */
        fun newInstance(targetId: String, reportType: String): ReportDialogFragment {
            val fragment = ReportDialogFragment()
            fragment.arguments = bundleOf(
                "targetId" to targetId,
                "reportType" to reportType
            )
            return fragment
        }

        fun newInstanceWithMessageId(
            targetId: String,
            jpushServerMessageId: Long?,
            reportType: String
        ): ReportDialogFragment {
            val fragment = ReportDialogFragment()
            fragment.arguments = bundleOf(
                "targetId" to targetId,
                "jpushServerMessageId" to jpushServerMessageId,
                "reportType" to reportType
            )
            return fragment
        }
    }
}
