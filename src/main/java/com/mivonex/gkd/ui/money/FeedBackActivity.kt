/*
 * Collects a feedback report made of a category chosen by radio buttons, a description of 10 to
 * 200 characters, up to nine photos and a recharge order picked in OrderNoActivity, which submit
 * requires. A report with photos first uploads them through S3StorageManager, and the returned
 * keys go into fileIds of the FeedBackBean. Without photos the bean is sent at once with empty
 * fileIds. Both paths end in TopUpViewModel.feedBack, whose LiveData result, observed in
 * initialize, hides the progress dialog and closes the screen on success. Order and photo choices
 * come back through onActivityResult.
 */
package com.mivonex.gkd.ui.money

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.NetworkUtils
import com.example.baselibrary.utils.PermissionUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.quatanix.basic.AppContext
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.money.FeedBackBean
import com.mivonex.gkd.bean.money.RecordBean
import com.mivonex.gkd.dialog.SamplePictureDialog
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.storage.S3StorageManager
import com.mivonex.gkd.storage.UploadListener
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.money.viewmodel.TopUpViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.DeviceInfoHelper
import com.mivonex.gkd.utils.DeviceInfo
import com.mivonex.gkd.utils.StringUtil
import com.mivonex.gkd.widget.SimpleTextWatcher
import kotlinx.android.synthetic.main.gkd_activity_feedback.*
import java.io.File
import java.util.ArrayList

/**
 * Acts as the delegate of add_photos, so adding, tapping, deleting and reordering photos in the
 * grid are reported to the overrides below; reordering is ignored.
 */
class FeedBackActivity :
    ToolbarActivity<BasePresenter>(),
    BGASortableNinePhotoLayout.Delegate {

    /**
     * Set only when OrderNoActivity returns a result; while it is null, submit is rejected because
     * the order number counts as empty.
     */
    private var recordBean: RecordBean? = null
    private val viewModel by lazy {
        createViewModel(TopUpViewModel::class.java)
    }
    /**
     * The two photo request codes must differ from each other and from 4096, the order request
     * code, because onActivityResult tells the flows apart only by these values.
     */
    private val photoRequestCode = 1
    private val previewRequestCode = 2
    /**
     * Sent as feedbackType; it starts as "pay" and is changed only by the radio group listener.
     */
    private var payType = "pay"

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, FeedBackActivity::class.java)
            context.startActivity(starter)
        }
    }

    fun click(view: View?) {
        // For a non-null view, the handler stops here whenever isNoMoreClick returns false; a null
        // view skips this check and matches no branch.
        if (view != null && !isNoMoreClick(view)) return
        when (view?.id) {
            com.mivonex.gkd.R.id.feedback_back -> finish()
            com.mivonex.gkd.R.id.tv_history -> HistoryFeedBackActivity.launcher.start(this)
            com.mivonex.gkd.R.id.civ_topUp -> {
                OrderNoActivity.start(this, 4096)
            }
            com.mivonex.gkd.R.id.iv_sample -> {
                SamplePictureDialog().showInActivity(this)
            }

            // Submit runs its checks in order: membership, then order, then description length;
            // the first failing check shows its message and stops.
            com.mivonex.gkd.R.id.tv_submit -> {
                if (AppPreferences.isVip().not()) {
                    LoginActivity.start(this)
                    return
                }
                // The two negations cancel out, so this branch runs when the order number is null
                // or empty, including when no order has been picked yet.
                if (!TextUtils.isEmpty(recordBean?.orderNo).not()) {
                    ToastUtils.showShort(getString(R.string.gkd_order_cannot_be_empty))
                    return
                }
                // Whitespace at either end is not counted, so "  abc  " has length 3 and is
                // rejected.
                if (ed_message.text.toString().trim().length < 10) {
                    ToastUtils.showShort(getString(R.string.gkd_enter_at_least_10_character))
                    return
                }
                if (add_photos.data.size > 0) {
                    // Only the upload path shows the dialog; it is hidden either by the upload
                    // error callback or by the feedback result observer.
                    showProgressDialog()
                    uploadImages()
                } else {
                    viewModel.feedBack(
                        FeedBackBean(
                            appVersion = DeviceInfoHelper.getVersionName(AppContext.getContext()),
                            environment = if (NetworkUtils.isNetworkConnected(AppContext.getContext())) "wifi" else "4G",
                            device = DeviceInfo.getMobileBrand(),
                            model = android.os.Build.MODEL,
                            osVersion = DeviceInfoHelper.getSystemVersion(),
                            description = ed_message.text.toString().trim(),
                            feedbackType = payType,
                            fileIds = "",
                            orderNo = recordBean?.orderNo
                        )
                    )
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The 4096 matches the request code passed to OrderNoActivity.start in click.
        if (requestCode == 4096 && resultCode == RESULT_OK) {
            recordBean = data?.getSerializableExtra("RECORDBEAN") as RecordBean
            // Picks the label from the payment code, e.g. aliPay with totalAmount 30 gives the
            // Alipay label, then "￥30", then the creation time in brackets; an unknown code leaves
            // tv_order unchanged while recordBean is still replaced.
            when (recordBean?.payMethodCode) {
                "aliPay" -> {
                    tv_order.text = "${getString(R.string.gkd_alipay_recharge)}￥${recordBean?.totalAmount} (${recordBean?.createdAt})"
                }
                "uniPay" -> {
                    tv_order.text = "${getString(R.string.gkd_union_recharge)}￥${recordBean?.totalAmount} (${recordBean?.createdAt})"
                }
                "cloudQuickPay" -> {
                    tv_order.text = "${getString(R.string.gkd_cloud_quick_recharge)}￥${recordBean?.totalAmount} (${recordBean?.createdAt})"
                }
                "weChatPay" -> {
                    tv_order.text = "${getString(R.string.gkd_wechat_recharge)}￥${recordBean?.totalAmount} (${recordBean?.createdAt})"
                }
                "artificial" -> {
                    tv_order.text = "${getString(R.string.gkd_artificial_recharge)}￥${recordBean?.totalAmount} (${recordBean?.createdAt})"
                }
            }
        }
        if ((requestCode == photoRequestCode || requestCode == previewRequestCode)) {
            if (resultCode == RESULT_OK && requestCode == photoRequestCode) {
                // Picker results are added after the photos already in the grid.
                add_photos.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data))
            } else if (requestCode == previewRequestCode) {
                // Preview results replace the whole list, so photos unselected in the preview are
                // dropped; this branch does not check resultCode.
                add_photos.data = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops uploads started by uploadImages so they don't keep running after this screen is
        // gone.
        S3StorageManager.getInstance().cancelUploads()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the result is handled by the observer in initialize, which shows
        // or hides tv_notification.
        viewModel.getQuestion()
    }

    override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
        if (sortableNinePhotoLayout == add_photos) {
            add_photos.removeItem(position)
        }
    }

    override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
        // All current photos are passed both as previewed and as selected, and the preview opens
        // at the tapped photo; the result returns under previewRequestCode.
        val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(this).apply {
            previewPhotos(models)
            selectedPhotos(models)
            currentPosition(position)
            isFromTakePhoto(false)
            if (sortableNinePhotoLayout == add_photos) {
                // Limits the selection in the preview to the maximum of 9, which includes the
                // photos already attached and shown as selected.
                maxChooseCount(add_photos.maxItemCount)
            }
        }.build()
        startActivityForResult(photoPickerPreviewIntent, previewRequestCode)
    }

    override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
        pickPhotos()
    }

    @SuppressLint("CheckResult", "MissingPermission")
    private fun pickPhotos() {
        // The subscriber receives whether the permissions were granted; only then is the picker
        // opened, otherwise a refusal message is shown.
        PermissionUtils.requestPermissions(this, *PermissionUtils.allPermissions)
            .subscribe {
                if (it)
                    add_photos.apply takePhoto@{
                        // Photos taken with the camera from the picker are saved in this folder
                        // under the root of external storage.
                        val takePhotoFolder = File(Environment.getExternalStorageDirectory(), "XXXXTakePhoto")
                        val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(this@FeedBackActivity).apply {
                            cameraFileDir(takePhotoFolder)
                            // 已选中的照片地址， 用于回显选中状态
                            selectedPhotos(null as ArrayList<String>?)
                            pauseOnScroll(false)
                            // 最大可选中图片数量
                            maxChooseCount(maxItemCount - itemCount)
                        }.build()
                        this@FeedBackActivity.startActivityForResult(photoPickerIntent, photoRequestCode)
                    }
                else
                    ToastUtils.showShort(getString(R.string.gkd_permissions_pic_refuse))
            }
    }

    private fun uploadImages() {
        if (add_photos.data.size > 0) {
            // The keys from a successful upload come back in onComplete; on error the dialog is
            // hidden here and the report is not sent.
            S3StorageManager.getInstance().uploadImageList(add_photos.data, object : UploadListener {
                override fun onProgress(path: String?, current: Long, total: Long) {
                }

                override fun onError(e: Exception?) {
                    ToastUtils.showShort(e?.message ?: "")
                    hideProgressDialog()
                }

                override fun onComplete(keyList: MutableList<String>) {
                    viewModel.feedBack(
                        FeedBackBean(
                            appVersion = DeviceInfoHelper.getVersionName(AppContext.getContext()),
                            environment = if (NetworkUtils.isNetworkConnected(AppContext.getContext())) "wifi" else "4G",
                            device = DeviceInfo.getMobileBrand(),
                            model = android.os.Build.MODEL,
                            osVersion = DeviceInfoHelper.getSystemVersion(),
                            description = ed_message.text.toString().trim(),
                            feedbackType = payType,
                            fileIds = StringUtil.INSTANCE.joinWithComma(keyList),
                            orderNo = recordBean?.orderNo
                        )
                    )
                }

                override fun onStatusChanged(status: Int?) {
                }
            }, false)
        }
    }

    override fun onNinePhotoItemExchanged(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, fromPosition: Int, toPosition: Int, models: ArrayList<String>?) {
    }

    override fun getLayoutId(): Int {
        return com.mivonex.gkd.R.layout.gkd_activity_feedback
    }

    override fun initialize() {
        viewModel.mQuestionResultLiveData.observe(this, Observer {
            if (it.isSuccess) {
                if (it.data?.newNotification == true) {
                    tv_notification.visibility = View.VISIBLE
                } else {
                    tv_notification.visibility = View.GONE
                }
            }
        })
        add_photos.setDelegate(this)
        // Nine is the limit used both by the preview and by the free-slot count in pickPhotos.
        add_photos.setMaxItemCount(9)
        ed_message.addTextChangedListener(object : SimpleTextWatcher() {
            // Holds the sequence last passed to onTextChanged, which afterTextChanged then
            // measures.
            private var lastText: CharSequence? = null
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                lastText = s
            }

            override fun afterTextChanged(s: Editable?) {
                val maxLen = 200
                // Text over 200 characters is cut back to 200, e.g. pasting up to 230 gives
                // removeLen 30 and start 200, so characters 200 to 229 are deleted and the counter
                // shows 200/200. Deleting calls this watcher again, and that nested pass takes the
                // else branch.
                if (lastText!!.length > maxLen) {
                    ToastUtils.showShort(getString(R.string.gkd_no_more_than_200_words))
                    val removeLen = lastText!!.length - maxLen
                    val start = lastText!!.length - removeLen

                    val end = lastText!!.length
                    // 保留前面部分
                    s!!.delete(start, end)
                    tv_number.text = String.format("%d/200", s.length)
                    // Moves the cursor to the end after the cut.
                    ed_message.setSelection(s.length)
                } else {
                    tv_number.text = String.format("%d/200", s?.length ?: 0)
                }
            }
        })

        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                com.mivonex.gkd.R.id.radioButton1 -> {
                    payType = "pay"
                }
                com.mivonex.gkd.R.id.radioButton2 -> {
                    payType = "other"
                }
            }
        }
        viewModel.mFeedbackResultLiveData.observe(this, Observer {
            // The dialog is hidden on every result, success or failure; on failure the screen
            // stays open for another attempt.
            hideProgressDialog()
            if (it.isSuccess) {
                ToastUtils.showShort(getString(R.string.gkd_feedback_success))
                // The delay lets the success message show before the activity closes.
                tv_submit.postDelayed({ finish() }, 500)
            }
        })
    }
}
