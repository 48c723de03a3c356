/*
 * Collects a message, an optional contact and up to three photos, then sends them through the
 * presenter as one of three requests picked by the "data" extra: "suggest", "FeedBack" or
 * "Appeal". initialize reads the extras, sets the labels, and wires the photo grid and a text
 * watcher that turns the submit button on or off. On submit, a non-VIP user is sent to
 * LoginActivity. Otherwise, attached photos are uploaded first and their returned keys go into the
 * request; with no photos, the text-only request is sent directly. The presenter reports back
 * through refreshUserSession, onSuggestSuccess or onFeedBackSuccess, which hide the progress
 * dialog, show a toast and close the screen after 500 ms.
 */
package com.mivonex.gkd.ui.feedback.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.text.Editable
import android.view.View
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.example.baselibrary.utils.KeyboardUtils
import com.example.baselibrary.utils.NetworkUtils
import com.example.baselibrary.utils.PermissionUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.home.FeedBackBean
import com.mivonex.gkd.bean.user.FBAppealDTOBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.ProfilePresenter
import com.mivonex.gkd.storage.S3StorageManager
import com.mivonex.gkd.storage.UploadListener
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.AppUtils
import com.mivonex.gkd.utils.DeviceInfoHelper
import com.mivonex.gkd.widget.SimpleTextWatcher
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_feed_back.*
import java.io.File
import java.util.ArrayList

class FeedBackActivity : ToolbarActivity<ProfilePresenter>(), BGASortableNinePhotoLayout.Delegate {
    companion object {
        /**
         * Does nothing when context is null; initialize reads the three extras back under the same
         * keys, and a missing "data_two" or "type" is read there as 0.
         */
        fun start(context: Context?, feedbackType: String?, dataTwo: Long?, type: Int?): Unit {
            context?.let {
                val intent = Intent(context, FeedBackActivity::class.java)
                intent.putExtra("data", feedbackType)
                intent.putExtra("data_two", dataTwo)
                intent.putExtra("type", type)
                context.startActivity(intent)
            }
        }
    }

    /**
     * The two request codes tell onActivityResult whether a result came from the picker or from
     * the preview screen.
     */
    private val requestChoosePhoto = 1
    private val requestPreviewPhoto = 2
    /**
     * The default is always overwritten in initialize by the "data" extra.
     */
    private var feedbackType = "FeedBack"
    private var dataTwo: Long? = null
    private var type: Int? = null

    @SuppressLint("CheckResult", "MissingPermission")
    private fun choosePhotos() {
        // The permission request emits one boolean; only true opens the picker, and false shows a
        // refusal toast.
        PermissionUtils.requestPermissions(this, *PermissionUtils.allPermissions)
            .subscribe(Consumer {
                if (it) {
                    val takePhotoDir = File(Environment.getExternalStorageDirectory(), "XXXXTakePhoto")
                    startActivityForResult(
                        BGAPhotoPickerActivity.IntentBuilder(this@FeedBackActivity).also {
                            it.cameraFileDir(takePhotoDir)
                            // No photos are preselected, so the picker returns only new picks,
                            // which onActivityResult appends with addMoreData.
                            it.selectedPhotos(null as ArrayList<String>?)
                            it.pauseOnScroll(false)
                            // The limit is the free space left in the grid; with a cap of 3 and
                            // one photo already added, at most 2 more can be picked.
                            it.maxChooseCount(fb_add_photos.maxItemCount - fb_add_photos.itemCount)
                        }
                            .build(), requestChoosePhoto
                    )
                } else {
                    ToastUtils.showShort(getString(R.string.gkd_permissions_pic_refuse));
                }
            })
    }

    override fun initialize() {
        // The "data" extra must be present; a missing value fails the cast to String.
        feedbackType = intent.getStringExtra("data") as String
        dataTwo = intent.getLongExtra("data_two", 0L)
        type = intent.getIntExtra("type", 0)
        // Any other value leaves the title and button text as the layout sets them.
        when (feedbackType) {
            "suggest" -> {
                tv_title.text = getString(R.string.gkd_suggest_my)
                tv_submit.text = getString(R.string.gkd_suggest_submit)
            }
            "FeedBack" -> {
                tv_title.text = getString(R.string.gkd_feedback_my)
                tv_submit.text = getString(R.string.gkd_feedback_submit)
            }
            "Appeal" -> {
                tv_title.text = getString(R.string.gkd_appeal_reason)
                tv_submit.text = getString(R.string.gkd_appeal_submit)
            }
        }
        fb_add_photos.setDelegate(this)
        // This cap of 3 bounds both the picker count in choosePhotos and the preview limit in
        // onClickNinePhotoItem.
        fb_add_photos.setMaxItemCount(3)

        ed_message.addTextChangedListener(object : SimpleTextWatcher() {
            // Holds the latest text seen by onTextChanged, which afterTextChanged then checks; it
            // is set before afterTextChanged runs, so the non-null assertions below rely on that
            // order.
            private var previousText: CharSequence? = null

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                previousText = s
            }

            override fun afterTextChanged(s: Editable?) {
                // Drops the last character once the message exceeds 300 characters
                if (previousText!!.length > 300) {
                    ToastUtils.showShort(getString(R.string.gkd_no_more_than_300_words))
                    // Removes one character from the end: at 301 characters the range 300..301 is
                    // deleted, leaving 300.
                    s!!.delete(previousText!!.length - 1, previousText!!.length)
                    // Moves the cursor back to the end, after the deletion shortened the text.
                    ed_message.setSelection(s.length)
                }
                // Submit is enabled and highlighted only while the message is non-empty; clearing
                // the text greys it out again.
                if (previousText!!.isNotEmpty()) {
                    tv_submit.setTextColor(ResourceUtils.getColor(R.color.color_highlight_text))
                    tv_submit.isEnabled = true
                } else {
                    tv_submit.setTextColor(ResourceUtils.getColor(R.color.color_666666))
                    tv_submit.isEnabled = false
                }

            }
        })
    }

    fun click(view: View?) {
        // Continues only when isNoMoreClick returns true for this view; a null view or a false
        // result ignores the click.
        if (view?.isNoMoreClick() != true) return
        when (view?.id) {
            R.id.tv_submit -> {
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(this@FeedBackActivity)
                } else {
                    // With photos attached, the upload path runs, and the text checks below apply
                    // only when there are no photos.
                    if (fb_add_photos.data.isNotEmpty()) {
                        showProgressDialog()
                        uploadPhotosAndSubmit()
                    } else if (ed_message.text.toString().trim().isNullOrEmpty()) {
                        ToastUtils.showShort(getString(R.string.gkd_the_description_cannot_be_empty))
                    } else if (ed_message.text.toString().trim().isNullOrEmpty()) {
                        ToastUtils.showShort(getString(R.string.gkd_enter_at_least_1_character))
                    } else {
                        when (feedbackType) {
                            "Appeal" -> {
                                // Appeal goes to submitAppeal and FeedBack to updateAppeal, both
                                // with the same contact and content fields.
                                presenter.submitAppeal(
                                    FBAppealDTOBean(
                                        contact = "${ed_contact.text}", content = "${ed_message.text}"
                                    )
                                )
                            }
                            "FeedBack" -> {
                                presenter.updateAppeal(
                                    FBAppealDTOBean(
                                        contact = "${ed_contact.text}", content = "${ed_message.text}"
                                    )
                                )
                            }
                            "suggest" -> {
                                // Only the suggest request checks the network before sending; a
                                // missing connection shows a toast and stops here.
                                if (!NetworkUtils.isNetworkAvailable(this@FeedBackActivity)) {
                                    ToastUtils.showShort(getString(R.string.gkd_network_not_connect))
                                    return
                                }
                                val brand = Build.BRAND
                                val model = Build.MODEL
                                val channel = AppUtils.getChannel(this)
                                val versionName = DeviceInfoHelper.getVersionName(this)
                                // Reported as "wifi" when isNetworkConnected returns true,
                                // otherwise as "4G".
                                val networkState =
                                    if (NetworkUtils.isNetworkConnected(this@FeedBackActivity)) "wifi" else "4G"
                                // When both extras are 0, which is what initialize reads when they
                                // were not supplied, no request is sent.
                                if (dataTwo == 0L && type == 0) {

                                    return
                                }
                                // The arguments are, in order: message, "brand model", image keys
                                // (null here since there are no photos), channel, network state,
                                // contact, dataTwo, type and version name.
                                presenter.submitFeedback(
                                    FeedBackBean(
                                        "${ed_message.text}", "$brand $model", null,
                                        channel, networkState, "${ed_contact.text}",
                                        dataTwo, type, versionName
                                    )
                                )
                            }
                        }
                    }
                }
            }
            R.id.iv_back -> {
                onBackPressed()
            }
        }
    }

    private fun uploadPhotosAndSubmit() {
        if (fb_add_photos.data.size > 0) {
            // The list handed to the uploader is the grid's current photo paths, in grid order.
            S3StorageManager.getInstance().uploadImageList(fb_add_photos.data,
                object : UploadListener {

                    // The progress dialog shown in click stays up until a presenter callback hides
                    // it, or until the early return below.
                    override fun onComplete(keyList: MutableList<String>) {
                        when (feedbackType) {
                            "Appeal" -> {
                                presenter.submitAppeal(
                                    FBAppealDTOBean(
                                        contact = "${ed_contact.text}", content = "${ed_message.text}",
                                        addrImgArr = keyList
                                    )
                                )

                            }
                            "FeedBack" -> {
                                presenter.updateAppeal(
                                    FBAppealDTOBean(
                                        contact = "${ed_contact.text}", content = "${ed_message.text}",
                                        addrImgArr = keyList
                                    )
                                )
                            }
                            "suggest" -> {
                                val brand = Build.BRAND
                                val model = Build.MODEL
                                val channel = AppUtils.getChannel(this@FeedBackActivity)
                                val versionName = DeviceInfoHelper.getVersionName(this@FeedBackActivity)
                                val networkState =
                                    if (NetworkUtils.isNetworkConnected(this@FeedBackActivity)) "wifi" else "4G"
                                if (dataTwo == 0L && type == 0) {
                                    // No request follows on this branch, so the dialog is hidden
                                    // here; otherwise it would stay on screen.
                                    this@FeedBackActivity.hideProgressDialog()
                                    return
                                }

                                presenter.submitFeedback(FeedBackBean(
                                    "${ed_message.text}", "$brand $model",keyList,
                                    channel, networkState, "${ed_contact.text}",
                                    dataTwo, type,versionName))
                            }
                        }
                    }

                    override fun onError(e: Exception?) {
                        // Shows an empty toast when the exception or its message is null, then
                        // drops the dialog so the user can try again.
                        ToastUtils.showShort(e?.message ?: "")
                        this@FeedBackActivity.hideProgressDialog()
                    }
                    override fun onStatusChanged(status: Int?) {
                    }

                    override fun onProgress(path: String?, current: Long, total: Long) {
                    }
                }, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard opens on ed_message each time the screen resumes and closes when it pauses.
        KeyboardUtils.showKeyboard(ed_message)
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(ed_message)
    }

    /**
     * Success handler that closes the screen through onBackPressed 500 ms later, so for an Appeal
     * it also forces a re-login.
     */
    fun refreshUserSession() {
        hideProgressDialog()
        ToastUtils.showShort(getString(R.string.gkd_submit_success))
        // The closing runnable is posted on tv_submit, so it runs on the UI thread after the
        // delay.
        tv_submit.postDelayed(Runnable {
            onBackPressed()
        }, 500)

    }

    /**
     * Closes with finish, which skips the Appeal re-login in onBackPressed.
     */
    fun onSuggestSuccess() {
        hideProgressDialog()
        ToastUtils.showShort(getString(R.string.gkd_suggest_success))
        tv_submit.postDelayed(Runnable {
            finish()
        }, 500)

    }

    fun onFeedBackSuccess() {
        hideProgressDialog()
        ToastUtils.showShort(getString(R.string.gkd_feedback_success))
        tv_submit.postDelayed(Runnable {
            finish()
        }, 500)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestChoosePhoto || requestCode == requestPreviewPhoto) {
            // A picker result is used only on RESULT_OK, and its photos are appended to the grid.
            if (resultCode == Activity.RESULT_OK && requestCode == requestChoosePhoto) {
                fb_add_photos.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data))
            } else if (requestCode == requestPreviewPhoto) {
                // A preview result replaces the whole grid with the photos still selected there,
                // whatever the result code, so photos unselected in the preview are removed.
                fb_add_photos.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data))
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_feed_back

    override fun onBackPressed() {
        super.onBackPressed()
        // Leaving an Appeal screen by back press or the back icon calls forceRelogin before
        // finishing.
        if (feedbackType == "Appeal") {
            forceRelogin()
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any uploads still running when the screen is destroyed.
        S3StorageManager.getInstance().cancelUploads()
    }

    override fun onClickDeleteNinePhotoItem(bgaSortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: java.util.ArrayList<String>?) {
        bgaSortableNinePhotoLayout?.let {
            // Removes the item only when the event comes from this screen's own grid.
            if (it == fb_add_photos) {
                fb_add_photos.removeItem(position)
            }
        }
    }

    /**
     * Opens the preview at the tapped position; the limit is the full photo cap, since every added
     * photo starts selected.
     */
    override fun onClickNinePhotoItem(bgaSortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: java.util.ArrayList<String>?) {
        startActivityForResult(
            BGAPhotoPickerPreviewActivity.IntentBuilder(this@FeedBackActivity)
                .also {
                    it.previewPhotos(models)
                    it.selectedPhotos(models)
                    it.currentPosition(position)
                    it.isFromTakePhoto(false)
                    if (bgaSortableNinePhotoLayout == fb_add_photos) {
                        // The cap is set only for this screen's grid; other grids keep the
                        // builder's own default.
                        it.maxChooseCount(fb_add_photos.maxItemCount)
                    }
                }
                .build(), requestPreviewPhoto
        )
    }

    override fun onClickAddNinePhotoItem(bgaSortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: java.util.ArrayList<String>?) {
        // The add tile goes through the permission request before the picker opens.
        choosePhotos()
    }

    override fun onNinePhotoItemExchanged(bgaSortableNinePhotoLayout: BGASortableNinePhotoLayout?, fromPosition: Int, toPosition: Int, models: java.util.ArrayList<String>?) {
    }
}
