/*
 * Lets the user write a message of up to 300 characters, attach photos through a picker grid, and
 * submit feedback through FeedbackViewModel. A submit click first passes the isNoMoreClick check,
 * then requires VIP status and a non-blank message. With photos, it shows a progress dialog,
 * uploads them through S3StorageManager, and posts the returned keys with the text; without
 * photos, it posts the text alone. The observer on the view model's feedbackResult hides the
 * dialog and, on success, shows a toast and closes the activity. The picker and the preview come
 * back through onActivityResult with request codes 1 and 2, and each one replaces the grid's photo
 * list.
 */
package com.mivonex.gkd.ui.feedback.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.text.Editable
import android.view.View
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.KeyboardUtils
import com.example.baselibrary.utils.PermissionUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.feedback.viewmodel.FeedbackViewModel
import com.mivonex.gkd.storage.S3StorageManager
import com.mivonex.gkd.storage.UploadListener
import com.mivonex.gkd.ui.feedback.bean.FeedbackReportBean
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.EmptyUtils
import com.mivonex.gkd.widget.SimpleTextWatcher
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_feedback.*
import java.io.File

class FeedBackFragment : RefreshFragmentV2<BasePresenter>(), View.OnClickListener,
    BGASortableNinePhotoLayout.Delegate {

    override fun getLayoutId() = R.layout.fragment_feedback

    override fun onLazyLoad() {
    }

    @SuppressLint("CheckResult", "MissingPermission")
    private fun lazyDelegate() {
        // Asks for every permission in PermissionUtils.allPermissions; the picker opens only when
        // the stream emits true, and otherwise a refusal toast is shown.
        PermissionUtils.requestPermissions(activity, *PermissionUtils.allPermissions)
            .subscribe(Consumer { t1 ->
                if (t1) {
                    val takePhotoDir =
                        File(Environment.getExternalStorageDirectory(), "XXXXTakePhoto") // 拍照后照片的存放目录
                    val takePhotoIntent =
                        BGAPhotoPickerActivity.IntentBuilder(this@FeedBackFragment.context).cameraFileDir(
                            takePhotoDir
                        ).selectedPhotos(fb_add_photos.data).pauseOnScroll(false)
                            .maxChooseCount(fb_add_photos.maxItemCount).build()
                    // 1: 选择图片
                    startActivityForResult(takePhotoIntent, 1)
                } else {
                    ToastUtils.showShort(getString(R.string.gkd_permissions_pic_refuse))
                }
            })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onLazyInitialize() {
        // delegate() has to run first so viewModel exists and is observed before any submit click.
        delegate()
        button_submit.setOnClickListener(this)
        fb_add_photos.setDelegate(this)
        // Keeps the scrolling parent from taking over drags inside the message box.
        ed_message.setOnTouchListener(TouchParentDisallowListener)
        ed_message.addTextChangedListener(object : SimpleTextWatcher() {

            private var lastText: CharSequence = ""

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
                super.onTextChanged(s, start, before, count)
                lastText = s
            }

            override fun afterTextChanged(editable: Editable) {
                // Caps the message at 300 characters: with 301, the range 300..301 is deleted,
                // leaving 300, and the cursor moves to the end.
                if (lastText.length > 300) {
                    ToastUtils.showShort(getString(R.string.gkd_no_more_than_300_words))
                    editable.delete(lastText.length - 1, lastText.length)
                    ed_message.setSelection(editable.length)
                }
                // The submit button is dimmed to 0.3 alpha and disabled while the text is empty;
                // whitespace alone still enables it, which is why onClick checks the trimmed text
                // again.
                if (lastText.isNotEmpty()) {
                    button_submit.alpha = 1f
                    button_submit.isEnabled = true
                } else {
                    button_submit.alpha = 0.3f
                    button_submit.isEnabled = false
                }
                // The counter shows the current length and turns grey when EmptyUtils reports the
                // text as empty.
                tv_content_num.text = editable.length.toString()
                if (EmptyUtils.isStringEmpty(editable)) {
                    tv_content_num.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
                } else {
                    tv_content_num.setTextColor(ResourceUtils.getColor(R.color.gkd_text_color_content))
                }
            }
        })
    }

    private fun delegate() {
        viewModel = createViewModel(FeedbackViewModel::class.java)
        // Every result hides the progress dialog; only a success shows the toast and closes the
        // screen through getEmptyClickViewModel.
        viewModel?.feedbackResult?.let {
            it.observe(this, { brandsResponse ->
                hideProgressDialog()
                if (brandsResponse.isSuccess) {
                    getEmptyClickViewModel()
                }
            })
        }

    }

    private fun uploadPhotosAndSubmit() {
        if (fb_add_photos.data.size > 0) {
            S3StorageManager.getInstance().uploadImageList(fb_add_photos.data, object : UploadListener {
                override fun onStatusChanged(integer: Int?) {

                }

                override fun onProgress(path: String?, current: Long, total: Long) {
                }

                override fun onError(e: Exception?) {
                    // When the upload fails, the message is shown as a toast (blank if there is
                    // none) and the dialog is hidden; no feedback is posted.
                    ToastUtils.showShort(e?.message ?: "")
                    hideProgressDialog()
                }

                override fun onComplete(keyList: List<String>) {
                    // The storage keys from the upload go into the report together with the
                    // message and contact text, both read at the moment the upload completes.
                    viewModel?.postFeedback(
                        FeedbackReportBean(ed_message.text.toString(), ed_contact.text.toString(), keyList)
                    )
                    // The dialog is hidden here right after posting; the feedbackResult observer
                    // hides it again when the response arrives.
                    hideProgressDialog()
                }
            }, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1: 选择图片, 2: 预览图片
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                fb_add_photos.setData(BGAPhotoPickerActivity.getSelectedPhotos(data))
            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 2) {
                fb_add_photos.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data))
            }
        }
    }

    fun getEmptyClickViewModel() {
        ToastUtils.showShort(getString(R.string.gkd_feedback_success))
        val textView = button_submit
        // Finishes the host activity with RESULT_OK 500 ms after the success toast, posting the
        // delay through the submit button's view.
        textView?.postDelayed({
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }, 500)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels uploads when the view is destroyed, because the upload callbacks read
        // ed_message, ed_contact and the progress dialog.
        S3StorageManager.getInstance().cancelUploads()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(ed_message)
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is raised for the message box on every resume and hidden on every pause.
        KeyboardUtils.showKeyboard(ed_message)
    }

    override fun onClick(v: View?) {
        // 防重复点击
        if (v != null && !v.isNoMoreClick()) return
        when (v?.id) {
            R.id.button_submit -> {
                // A user who is not VIP is sent to LoginActivity instead of submitting.
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context)
                    return
                }
                if (ed_message.text.toString().trim().isEmpty()) {
                    ToastUtils.showShort(getString(R.string.gkd_the_description_cannot_be_empty))
                    return
                }
                // 如果有需要上传的图片，则先上传图片，再提交反馈
                if (fb_add_photos.data.size > 0) {
                    // Dismissing this dialog runs StorageClearCallback, which cancels the uploads
                    // started on the next line.
                    showProgressDialog(StorageClearCallback)
                    uploadPhotosAndSubmit()
                } else {
                    // Without photos, the text is posted directly with a null image list and no
                    // progress dialog.
                    viewModel?.postFeedback(
                        FeedbackReportBean(ed_message.text.toString(), ed_contact.text.toString(), null)
                    )
                }
            }
        }
    }

    override fun onClickAddNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        models: ArrayList<String>?,
    ) {
        // The grid's add tile starts the permission request, and the picker follows from there.
        lazyDelegate()
    }


    override fun onNinePhotoItemExchanged(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        fromPosition: Int,
        toPosition: Int,
        models: ArrayList<String>?,
    ) {
    }

    override fun onClickDeleteNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?,
    ) {
        // The identity check limits removal to fb_add_photos; removeItem takes the tapped grid
        // position.
        if (sortableNinePhotoLayout === fb_add_photos) {
            fb_add_photos.removeItem(position)
        }
    }

    override fun onClickNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?,
    ) {
        // Previews the grid's photos starting at the tapped one, with all of them marked as
        // selected.
        val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(context)
        photoPickerPreviewIntent.previewPhotos(models)
            .selectedPhotos(models)
            .currentPosition(position)
            .isFromTakePhoto(false)
        if (sortableNinePhotoLayout === fb_add_photos) {
            // The preview's limit is the grid's capacity, which already counts the shown photos.
            photoPickerPreviewIntent.maxChooseCount(
                fb_add_photos.maxItemCount
            )
        }
        // 2: 预览图片
        startActivityForResult(photoPickerPreviewIntent.build(), 2)
    }

    companion object {
        fun create(): FeedBackFragment {
            return FeedBackFragment()
        }
    }

    /**
     * Stays null until delegate() runs in onLazyInitialize; every use goes through ?., so any call
     * made before that is skipped.
     */
    private var viewModel: FeedbackViewModel? = null
}
