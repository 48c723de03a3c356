/*
 * Drives the account-cancellation screen through its panels: an agreement page; three steps
 * (verify a code sent to the phone or email, give a reason, then enter the phone, ID number and
 * two ID photos); and an audit panel for an application that is under review or was rejected.
 * initialize picks the code channel and asks the presenter for user info. The presenter's answers
 * come back through the public on... methods, and each of them switches panels or step indicators.
 * On submission the front photo is uploaded, then the back one, with a fresh storage config
 * fetched before each; only then is the cancellation request sent with the stored keys.
 * uploadIndex, uploadPaths and uploadKeys carry that chain across callbacks, and submitted makes
 * onDestroy clear the stored session and open MainActivity.
 */
package com.mivonex.gkd.ui.settion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Environment
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.PermissionUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.example.baselibrary.utils.KeyboardUtils
import com.google.android.material.card.MaterialCardView
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.login.CancelAccountBean
import com.mivonex.gkd.bean.login.CancellationApplyingInfo
import com.mivonex.gkd.bean.login.CodeBean
import com.mivonex.gkd.bean.login.PostCodeBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.login.VerVisitorCodeBean
import com.mivonex.gkd.bean.user.AccountCancelLationBean
import com.mivonex.gkd.dialog.CommonDialog
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.storage.FileUtils
import com.mivonex.gkd.storage.ProgressListener
import com.mivonex.gkd.storage.S3StorageManager
import com.mivonex.gkd.storage.S3UploadConfig
import com.mivonex.gkd.ui.main.activity.MainActivity
import com.mivonex.gkd.ui.webview.WebViewActivityV2
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ImageUtil

import io.reactivex.functions.Consumer

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements View.OnClickListener only for the two upload cards registered in initialize; every
 * other id is handled in click.
 */
class CancellationAccountActivity : ToolbarActivity<AccountPresenter>(), View.OnClickListener {

    /**
     * Agreement checkbox state, toggled by iv_check; agreement_btn_next advances only while it is
     * true.
     */
    private var isChecked: Boolean = false
    /**
     * Code channel: true sends and verifies the code by phone, false by email. tv_type flips it.
     */
    private var usePhone: Boolean = true
    /**
     * Photo picker request codes, also used as keys in uploadPaths and uploadKeys and as upload
     * order: front is 0 and is uploaded first, back is 1.
     */
    private var frontRequestCode = 0
    private val backRequestCode = 1
    /**
     * True once a photo is picked for that side, not once it reaches storage. A side that has a
     * photo ignores card taps until its close button clears it.
     */
    private var frontUploaded: Boolean = false
    private var backUploaded: Boolean = false
    /**
     * Set only by onCancelSubmitted and cleared by resetForm; onDestroy clears the stored session
     * when it is true.
     */
    private var submitted: Boolean = false
    /**
     * Local path of the picked photo for each side, and below it the storage key for each side
     * after upload; entries are overwritten, never removed.
     */
    private var uploadPaths: HashMap<Int, String> = HashMap()
    private var uploadKeys: HashMap<Int, String> = HashMap()
    /**
     * Index of the next photo to upload: 0 is front, 1 is back, 2 means both are done. onComplete
     * raises it, a new pick lowers it to that side, and resetForm sets it to 0.
     */
    private var uploadIndex: Int = 0
    /**
     * Set in initialize to whether et_phone was filled there: that is done before its watcher is
     * attached, so that setText never reaches the watcher.
     */
    private var phoneFilled: Boolean = true
    /**
     * Whether et_id_card has text, kept by its watcher; it is one of the four conditions checked
     * in updateNextButton.
     */
    private var idCardFilled: Boolean = false
    /**
     * Pending application taken from onUserInfo or onCancelSubmitted. tv_submit acts on its state
     * and does nothing while it is null or in any other state.
     */
    private var applyingInfo: CancellationApplyingInfo? = null

    companion object {
        /**
         * Starts the screen with no extras; initialize reads the user from AppPreferences.
         */
        fun start(context: Context) {
            val intent = Intent(context, CancellationAccountActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cancellation_account
    }

    override fun initialize() {
        // All three panels start hidden; onUserInfo shows the agreement or the audit panel once
        // the presenter answers.
        findViewById<LinearLayout>(R.id.ll_root_agreement)!!.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_logout_step)!!.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_audit)!!.visibility = View.GONE
        findViewById<MaterialCardView>(R.id.cv_upload_1)!!.setOnClickListener(this)
        findViewById<MaterialCardView>(R.id.cv_upload_2)!!.setOnClickListener(this)

        val phone = AppPreferences.getUserBean()?.phone
        val email = AppPreferences.getUserBean()?.email
        // With both phone and email, email is the default and tv_type lets the user switch; with
        // only one, that one is used and the switch is hidden. With neither, usePhone stays true
        // and tv_type keeps its layout visibility.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
            usePhone = false
            findViewById<TextView>(R.id.tv_type)!!.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(phone)) {
            usePhone = true
            findViewById<TextView>(R.id.tv_type)!!.visibility = View.GONE
        } else if (!TextUtils.isEmpty(email)) {
            usePhone = false
            findViewById<TextView>(R.id.tv_type)!!.visibility = View.GONE
        }

        val tvType = findViewById<TextView>(R.id.tv_type)
        // Underlines whatever text tv_type has from the layout; later toggles replace it with the
        // label for switching to the other channel.
        showUnderlinedType(tvType.text.toString())

        // A null phone leaves the field empty, so phoneFilled starts false and btn_next_3 stays
        // off until the user types a number.
        findViewById<EditText>(R.id.et_phone)!!.setText(phone)
        phoneFilled = !TextUtils.isEmpty(phone)
        // The answer arrives in onUserInfo, which decides which panel to show.
        presenter.loadUserInfo("KEY_USER_TOKEN_GET_INFO")

        if (usePhone) {
            findViewById<TextView>(R.id.tv_message)!!.text = getString(
                R.string.gkd_vr_code_send_account,
                phone
            )
        } else {
            findViewById<TextView>(R.id.tv_message)!!.text =
                getString(R.string.gkd_vr_code_send_account, email)
        }

        findViewById<EditText>(R.id.et_code)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //空实现
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //空实现
            }

            override fun afterTextChanged(s: Editable) {
                // Exactly six characters enable btn_next_1; five or seven, for example, grey it
                // out and make it unclickable.
                if (s.toString().length == 6) {
                    findViewById<TextView>(R.id.btn_next_1)!!.isClickable = true
                    findViewById<TextView>(R.id.btn_next_1)!!.setBackgroundResource(R.drawable.back_fea203_22)
                } else {
                    findViewById<TextView>(R.id.btn_next_1)!!.isClickable = false
                    findViewById<TextView>(R.id.btn_next_1)!!.setBackgroundResource(R.drawable.back_ebebeb_22)
                }
            }
        })
        findViewById<EditText>(R.id.et_reason)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //空实现
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //空实现
            }

            override fun afterTextChanged(s: Editable?) {
                // Any non-empty reason enables btn_next_2, and clearing it disables the button
                // again.
                if (s.toString().isNotEmpty()) {
                    findViewById<TextView>(R.id.btn_next_2)!!.isClickable = true
                    findViewById<TextView>(R.id.btn_next_2)!!.setBackgroundResource(R.drawable.back_fea203_22)
                } else {
                    findViewById<TextView>(R.id.btn_next_2)!!.isClickable = false
                    findViewById<TextView>(R.id.btn_next_2)!!.setBackgroundResource(R.drawable.back_ebebeb_22)
                }
                val length = s.toString().length
                // Shows the typed length against 200; for example, 37 characters shows 37/200. The
                // limit itself is not checked here.
                findViewById<TextView>(R.id.tv_reason_count)!!.text = "$length/200"
            }
        })
        findViewById<EditText>(R.id.et_phone)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //空实现
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //空实现
            }

            override fun afterTextChanged(s: Editable?) {
                // This runs on every later edit, so clearing the number disables btn_next_3 again.
                phoneFilled = s.toString().isNotEmpty()
                updateNextButton()
            }
        })
        findViewById<EditText>(R.id.et_id_card)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //空实现
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //空实现
            }

            override fun afterTextChanged(s: Editable?) {
                // resetForm clearing et_id_card also lands here, which sets idCardFilled to false.
                idCardFilled = s.toString().isNotEmpty()
                updateNextButton()
            }
        })
    }

    /**
     * Handles taps for the ids below. A tap returns early when isNoMoreClick is false for its
     * view; a null view passes that check but matches no branch.
     */
    fun click(view: View?) {
        if (view != null && !view.isNoMoreClick()) return
        when (view?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_type -> {
                // Switching channel stops the countdown so a code can be requested at once on the
                // new channel; the label then offers switching back.
                usePhone = !usePhone
                //邮箱验证改成手机验证
                if (usePhone) {
                    findViewById<TextView>(R.id.tv_message)!!.text =
                        getString(R.string.gkd_vr_code_send_account, AppPreferences.getUserBean()?.phone)
                    showUnderlinedType(getString(R.string.go_to_email_verification))
                    stopCountdown()
                } else {//手机验证改成邮箱验证
                    findViewById<TextView>(R.id.tv_message)!!.text = getString(
                        R.string.gkd_vr_code_send_account,
                        AppPreferences.getUserBean()?.email
                    )
                    showUnderlinedType(getString(R.string.go_to_phone_verification))
                    stopCountdown()
                }

            }

            R.id.iv_check -> {
                // Only the icon, the button background and isChecked change here;
                // agreement_btn_next checks isChecked itself.
                isChecked = !isChecked
                if (isChecked) {
                    findViewById<ImageView>(R.id.icon_check)!!
                        .setImageResource(R.drawable.upauthentication_fans_2_0icon_gouxuan)
                    findViewById<TextView>(R.id.agreement_btn_next)!!.setBackgroundResource(R.drawable.back_fea203_22)
                } else {
                    findViewById<ImageView>(R.id.icon_check)!!
                        .setImageResource(R.drawable.upauthentication_fans_2_0icon_weigouxuan)
                    findViewById<TextView>(R.id.agreement_btn_next)!!.setBackgroundResource(R.drawable.back_ebebeb_22)
                }
            }

            R.id.tv_cancel_agreement_2 -> {
                WebViewActivityV2.start(this, "logoff_agreement")
            }

            R.id.agreement_btn_next -> {
                // Opens step 1 and requests the first code right away: performClick runs tv_code's
                // click handling, and click has a case for tv_code.
                if (isChecked) {
                    findViewById<LinearLayout>(R.id.ll_root_agreement)!!.visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.cl_logout_step)!!.visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_step_1)!!.visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_step_2)!!.visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.cl_step_3)!!.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_code)!!.performClick()
                }
            }

            R.id.btn_get_code, R.id.tv_code -> {
                // Phone and email requests differ only in their last two values; btn_next_1 sends
                // the same pairs when it verifies.
                if (usePhone) {
                    presenter.sendVerificationCode(
                        PostCodeBean(
                            "9",
                            "1",
                            "PHONE"
                        ), "CancellationAccountActivity"
                    )
                } else {
                    presenter.sendVerificationCode(
                        PostCodeBean(
                            "9",
                            "2",
                            "EMAIL"
                        ), "CancellationAccountActivity"
                    )
                }
            }

            R.id.btn_next_1 -> {
                KeyboardUtils.showKeyboard(findViewById<EditText>(R.id.et_code))
                // Verifies the trimmed code against the account's own phone or email from
                // AppPreferences, not against et_phone; the unused contact is passed as null, and
                // success comes back in onCodeVerified.
                if (usePhone) {
                    presenter.verifyVisitorCode(
                        VerVisitorCodeBean(
                            null, AppPreferences.getUserBean()?.phone,
                            "1",
                            this.findViewById<EditText>(R.id.et_code)!!.text.toString()
                                .trim(),
                            "PHONE"
                        ), "CancellationAccountActivity"
                    )
                } else {
                    presenter.verifyVisitorCode(
                        VerVisitorCodeBean(
                            AppPreferences.getUserBean()?.email, null,
                            "2",
                            this.findViewById<EditText>(R.id.et_code)!!.text.toString()
                                .trim(),
                            "EMAIL"
                        ), "CancellationAccountActivity"
                    )
                }
            }

            R.id.btn_next_2 -> {
                KeyboardUtils.showKeyboard(findViewById<EditText>(R.id.et_reason))
                // Moves from step 2 to step 3 and colours the second connector and the third
                // circle; no request is sent for the reason, which is read only at submission.
                findViewById<ConstraintLayout>(R.id.cl_step_2)!!.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_step_3)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.view_line_2)!!.setBackgroundColor(ContextCompat.getColor(this, R.color.color_fea203))
                findViewById<TextView>(R.id.tv_cancel_step_3)!!.setBackgroundResource(R.drawable.background_circle_orange_32)
                findViewById<TextView>(R.id.tv_cancel_step_3)!!.setTextColor(
                    ContextCompat.getColor(this, R.color.color_ffffff)
                )
                findViewById<TextView>(R.id.tv_step_1)!!.setTextColor(ContextCompat.getColor(this, R.color.color_cccccc))
                findViewById<TextView>(R.id.tv_step_2)!!.setTextColor(ContextCompat.getColor(this, R.color.color_cccccc))
                findViewById<TextView>(R.id.tv_step_3)!!.setTextColor(ContextCompat.getColor(this, R.color.color_fea203))
            }

            // updateNextButton makes btn_next_3 clickable only once all four inputs are present;
            // the request itself waits behind the dialog and the uploads.
            R.id.btn_next_3 -> showCancelDialog()

            R.id.iv_upload_front_close -> {
                // Clears only the preview and the flag; uploadPaths keeps the old path until a new
                // pick replaces it.
                findViewById<ImageView>(R.id.iv_upload_front_close)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_upload_front)!!.setImageResource(R.drawable.page_other_upload_icon_add2)
                frontUploaded = false
                updateNextButton()
            }

            R.id.iv_upload_back_close -> {
                findViewById<ImageView>(R.id.iv_upload_back_close)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_upload_back)!!.setImageResource(R.drawable.page_other_upload_icon_add2)
                backUploaded = false
                updateNextButton()
            }

            R.id.tv_submit -> {
                // State 1 is the pending case shown by onUserInfo, so the tap calls loadCancelCode
                // with the application id; state 3 reopens the agreement to apply again.
                if (applyingInfo?.state == 1) {
                    presenter.loadCancelCode(applyingInfo!!.id)
                } else if (applyingInfo?.state == 3) {
                    findViewById<ConstraintLayout>(R.id.cl_audit)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_root_agreement)!!.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // Same early return as in click; only the two upload cards reach this listener.
        if (view != null && !view.isNoMoreClick()) return
        when (view?.id) {
            R.id.cv_upload_1 -> {
                // A side that already has a photo ignores taps; its close button has to clear it
                // first.
                if (!frontUploaded) {
                    pickImage(frontRequestCode)
                }
            }

            R.id.cv_upload_2 -> {
                if (!backUploaded) {
                    pickImage(backRequestCode)
                }
            }
        }
    }

    /**
     * Any API failure also closes the progress dialog that submission opened.
     */
    override fun onApiException(e: ApiException) {
        super.onApiException(e)
        hideProgressDialog()
    }

    private fun showUnderlinedType(type: String?) {
        // The span covers the whole text; for example, a 12-character label is underlined from 0
        // to 12.
        val spannableString = SpannableString(type)
        val length: Int = spannableString.length
        spannableString.setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_type)!!.text = spannableString
    }

    /**
     * Runs for 60 s with 1 s ticks. tv_code shows the whole seconds left followed by the to_resend
     * text, so 45300 ms left shows 45, and it stays unclickable until onFinish or stopCountdown.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tv_code)!!.setTextColor(
                ResourceUtils.getColor(R.color.color_cccccc)
            )
            findViewById<TextView>(R.id.tv_code)!!.text =
                "${(millisUntilFinished / 1000).toString()}${
                    getString(R.string.to_resend)
                }"
        }

        // Restores tv_code to its send state, the same as stopCountdown minus the cancel.
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_code)!!.setTextColor(
                ResourceUtils.getColor(R.color.color_fea203)
            )
            findViewById<TextView>(R.id.tv_code)!!.text =
                getString(R.string.send_code)
            findViewById<TextView>(R.id.tv_code)!!.isClickable = true
        }
    }

    private fun cancelUploads() {
        // Called from the progress dialog callback and from onDestroy, so leaving mid-submission
        // asks the storage manager to drop the upload chain.
        S3StorageManager.getInstance().cancelUploads()
    }

    private fun stopCountdown() {
        // Cancelling first keeps a pending tick from overwriting the label restored below.
        countDownTimer.cancel()
        findViewById<TextView>(R.id.tv_code)!!.setTextColor(ResourceUtils.getColor(R.color.color_fea203))
        findViewById<TextView>(R.id.tv_code)!!.text = getString(R.string.send_code)
        findViewById<TextView>(R.id.tv_code)!!.isClickable = true
    }

    private fun pickImage(requestCode: Int) {
        // The picker opens only when the permission request reports true through aBoolean; a
        // refusal shows a toast instead.
        PermissionUtils.requestPermissions(this, *PermissionUtils.allPermissions)
            .subscribe(Consumer { aBoolean ->
                if (aBoolean) {
                    val takePhotoDir = File(Environment.getExternalStorageDirectory(), "XXXXTakePhoto")
                    // Allows one photo; the request code tells onActivityResult which side the
                    // result belongs to.
                    val intent =
                        BGAPhotoPickerActivity.IntentBuilder(this).cameraFileDir(takePhotoDir).selectedPhotos(null as ArrayList<String>?)
                            .pauseOnScroll(false).maxChooseCount(1).build()
                    startActivityForResult(intent, requestCode)
                } else {
                    ToastUtils.showShort(getString(R.string.gkd_permissions_pic_refuse))
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Cancelled results and empty selections change nothing.
            frontRequestCode -> if (resultCode == Activity.RESULT_OK) {
                val selectedImages = BGAPhotoPickerActivity.getSelectedPhotos(data)
                if (selectedImages.size > 0) {
                    ImageUtil.loadImageSized(findViewById<ImageView>(R.id.iv_upload_front), selectedImages[0], 0, 0)
                    findViewById<ImageView>(R.id.iv_upload_front_close)!!.visibility = View.VISIBLE
                    frontUploaded = true
                    uploadPaths[frontRequestCode] = selectedImages[0]
                    // Lowering the index means only changed photos are uploaded again: after both
                    // uploads (2), a new back photo gives 1, so only the back is re-sent and the
                    // front key is reused; a new front photo gives 0, so both are sent.
                    uploadIndex = minOf(uploadIndex, frontRequestCode)
                    updateNextButton()
                }
            }

            backRequestCode -> if (resultCode == Activity.RESULT_OK) {
                val selectedImages = BGAPhotoPickerActivity.getSelectedPhotos(data)
                if (selectedImages.size > 0) {
                    ImageUtil.loadImageSized(findViewById<ImageView>(R.id.iv_upload_back), selectedImages[0], 0, 0)
                    findViewById<ImageView>(R.id.iv_upload_back_close)!!.visibility = View.VISIBLE
                    backUploaded = true
                    uploadPaths[backRequestCode] = selectedImages[0]
                    uploadIndex = minOf(uploadIndex, backRequestCode)
                    updateNextButton()
                }
            }
        }
    }

    private fun updateNextButton() {
        // Step 3's button needs the phone, the ID number and both photos; removing the back photo,
        // for example, disables it even when all the text is filled in.
        if (phoneFilled && idCardFilled && frontUploaded && backUploaded) {
            findViewById<TextView>(R.id.btn_next_3)!!.isClickable = true
            findViewById<TextView>(R.id.btn_next_3)!!.setBackgroundResource(R.drawable.back_fea203_22)
        } else {
            findViewById<TextView>(R.id.btn_next_3)!!.isClickable = false
            findViewById<TextView>(R.id.btn_next_3)!!.setBackgroundResource(R.drawable.back_ebebeb_22)
        }
    }

    private fun showCancelDialog() {
        val dialog = CommonDialog()
        dialog.setTitle(getString(R.string.gkd_alert))
        dialog.setContent(getString(R.string.gkd_account_cancellation_tip))
        // Cancel does nothing; confirm starts the upload chain by loading the storage config,
        // whose answer lands in onS3ConfigLoaded.
        dialog.setClickListener { view, isOk -> //确认注销
            if (isOk) {
                // The lambda handed to the progress dialog cancels uploads.
                showProgressDialog { cancelUploads() }
                presenter.loadS3Config()
            }
        }
        dialog.show(this)
    }

    fun onS3ConfigLoaded(config: S3UploadConfig) {
        // After both uploads succeed, uploadIndex stays at 2 until a photo is picked again, which
        // lowers it to that photo's index, or resetForm sets it back to 0. Until then, a later
        // confirmation reuses the stored keys without uploading again.
        if (uploadIndex < 2) {
            // Uploads the photo at uploadIndex; the next one waits until this one completes.
            val path = uploadPaths[uploadIndex]
            S3StorageManager.getInstance().uploadImage(path,
                object : ProgressListener {
                    override fun onComplete(key: String) {
                        val ext = FileUtils.getFileExtension(path)
                        // The stored key is config.key plus the local file's extension, not the
                        // key passed to onComplete. uploadKeys is indexed before the increment, so
                        // the front key goes to 0 and the back key to 1.
                        uploadKeys[uploadIndex] = config.key + ext
                        uploadIndex++
                        presenter.loadS3Config()
                    }

                    override fun onError(e: Exception?) {
                        // uploadIndex is not advanced, so confirming again restarts from the
                        // failed photo and keeps any key already stored.
                        ToastUtils.showShort(e?.message ?: "")
                        hideProgressDialog()
                    }

                    override fun onStatusChanged(status: Int?) {
                        //empty
                    }

                    override fun onProgress(path: String?, current: Long, total: Long) {
                    }

                }, false)
        } else {
            // Reached with uploadIndex at 2, so keys 0 and 1 hold the front and back keys from the
            // latest uploads; the text fields are read as typed, without trimming.
            val cancelAccountBean = CancelAccountBean(
                findViewById<EditText>(R.id.et_phone)!!.text.toString(),
                findViewById<EditText>(R.id.et_id_card)!!.text.toString(),
                idcardImgBack = uploadKeys[1],
                idcardImgFront = uploadKeys[0],
                findViewById<EditText>(R.id.et_reason)!!.text.toString(),
            )
            // Success arrives in onCancelSubmitted.
            presenter.cancelAccount(cancelAccountBean)
        }
    }

    fun onCancelSubmitted(bean: AccountCancelLationBean) {
        hideProgressDialog()
        ToastUtils.showShort(getString(R.string.gkd_submit_success_wait_audit))
        // From here on, destroying the activity clears the session and opens MainActivity.
        submitted = true
        // Built from the new application's id, so a tap on tv_submit can act on it without
        // reloading user info.
        applyingInfo = CancellationApplyingInfo(
            bean.id,
            "",
            1
        )
        findViewById<ConstraintLayout>(R.id.cl_logout_step)!!.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_audit)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.icon_check)!!.setImageResource(R.drawable.upauthentication_fans_2_0icon_gouxuan)
        findViewById<TextView>(R.id.tv_audit)!!.text = getString(R.string.gkd_submitted_logout_information)
        findViewById<TextView>(R.id.tv_submit)!!.text = getString(R.string.gkd_audit_cancel)
    }

    fun onCodeSent(bean: CodeBean?) {
        // The bean is not read; tv_code stays unclickable until the timer finishes or
        // stopCountdown runs.
        findViewById<TextView>(R.id.tv_code)!!.isClickable = false
        countDownTimer.start()
    }

    // Code verified: move on to step 2
    fun onCodeVerified(data: String?) {
        // Marks step 2 as reached: the first connector and the second circle turn orange, and only
        // the step 2 label is highlighted; resetForm undoes these colours.
        findViewById<ConstraintLayout>(R.id.cl_step_1)!!.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_step_2)!!.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_step_3)!!.visibility = View.GONE
        findViewById<View>(R.id.view_line_1)!!.setBackgroundColor(ContextCompat.getColor(this, R.color.color_fea203))
        findViewById<TextView>(R.id.tv_cancel_step_2)!!.setBackgroundResource(R.drawable.background_circle_orange_32)
        findViewById<TextView>(R.id.tv_cancel_step_2)!!.setTextColor(
            ContextCompat.getColor(this, R.color.color_ffffff)
        )
        findViewById<TextView>(R.id.tv_step_1)!!.setTextColor(ContextCompat.getColor(this, R.color.color_cccccc))
        findViewById<TextView>(R.id.tv_step_2)!!.setTextColor(ContextCompat.getColor(this, R.color.color_fea203))
        findViewById<TextView>(R.id.tv_step_3)!!.setTextColor(ContextCompat.getColor(this, R.color.color_cccccc))
    }

    /**
     * Receives the result of the loadUserInfo call made in initialize; applyingInfo is stored for
     * tv_submit whatever its state.
     */
    fun onUserInfo(user: UserBean) {
        applyingInfo = user.cancellationApplyingInfo
        if (user.cancellationApplyingInfo?.state == 1) {//注销审核中
            // Pending review: the audit panel shows the withdraw label, and the agreement stays
            // hidden as initialize left it.
            findViewById<ConstraintLayout>(R.id.cl_audit)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.icon_check)!!.setImageResource(R.drawable.upauthentication_fans_2_0icon_gouxuan)
            findViewById<TextView>(R.id.tv_audit)!!.text = getString(R.string.gkd_submitted_logout_information)
            findViewById<TextView>(R.id.tv_submit)!!.text = getString(R.string.gkd_audit_cancel)
        } else if (user.cancellationApplyingInfo?.state == 3) {//注销审核失败
            // Rejected review: shows the reason from the server and a button to apply again.
            findViewById<ConstraintLayout>(R.id.cl_audit)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.icon_check)!!
                .setImageResource(R.drawable.upauthentication_fans_2_0icon_weigouxuan)
            findViewById<TextView>(R.id.tv_audit)!!.text =
                getString(R.string.gkd_account_cancellation_fail_audit_reason, user.cancellationApplyingInfo?.reviewReason)
            findViewById<TextView>(R.id.tv_submit)!!.text = getString(R.string.gkd_cancellation_again)
        } else {
            // Any other case, including no application at all, starts at the agreement.
            findViewById<LinearLayout>(R.id.ll_root_agreement)!!.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_logout_step)!!.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_audit)!!.visibility = View.GONE
        }
    }

    fun resetForm(x: String) {
        // Back to a fresh application: both photos will be uploaded again, and onDestroy will no
        // longer clear the session.
        uploadIndex = 0
        submitted = false
        findViewById<LinearLayout>(R.id.ll_root_agreement)!!.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_logout_step)!!.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_audit)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.icon_check)!!.setImageResource(R.drawable.upauthentication_fans_2_0icon_weigouxuan)
        findViewById<TextView>(R.id.agreement_btn_next)!!.setBackgroundResource(R.drawable.back_ebebeb_22)
        findViewById<View>(R.id.view_line_1)!!
            .setBackgroundColor(ContextCompat.getColor(this, R.color.color_ebebeb))
        findViewById<View>(R.id.view_line_2)!!
            .setBackgroundColor(ContextCompat.getColor(this, R.color.color_ebebeb))
        findViewById<TextView>(R.id.tv_cancel_step_1)!!.setBackgroundResource(R.drawable.background_circle_orange_32)
        findViewById<TextView>(R.id.tv_cancel_step_1)!!.setTextColor(
            ContextCompat.getColor(this, R.color.color_ffffff)
        )
        findViewById<TextView>(R.id.tv_cancel_step_2)!!.setBackgroundResource(R.drawable.background_circle_gray_32)
        findViewById<TextView>(R.id.tv_cancel_step_2)!!.setTextColor(
            ContextCompat.getColor(this, R.color.color_ffcc77)
        )
        findViewById<TextView>(R.id.tv_cancel_step_3)!!.setBackgroundResource(R.drawable.background_circle_gray_32)
        findViewById<TextView>(R.id.tv_cancel_step_3)!!.setTextColor(
            ContextCompat.getColor(this, R.color.color_ffcc77)
        )
        findViewById<TextView>(R.id.tv_step_1)!!.setTextColor(ContextCompat.getColor(this, R.color.color_fea203))
        findViewById<TextView>(R.id.tv_step_2)!!.setTextColor(ContextCompat.getColor(this, R.color.color_cccccc))
        findViewById<TextView>(R.id.tv_step_3)!!.setTextColor(ContextCompat.getColor(this, R.color.color_cccccc))
        // Clearing these fields goes through their watchers, which disable btn_next_1 and
        // btn_next_2, reset the count to 0/200 and set idCardFilled to false; et_phone keeps its
        // text.
        findViewById<EditText>(R.id.et_code)!!.setText("")
        findViewById<EditText>(R.id.et_reason)!!.setText("")
        findViewById<EditText>(R.id.et_id_card)!!.setText("")
        findViewById<ImageView>(R.id.iv_upload_front_close)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_upload_front)!!.setImageResource(R.drawable.page_other_upload_icon_add2)
        frontUploaded = false
        findViewById<ImageView>(R.id.iv_upload_back_close)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_upload_back)!!.setImageResource(R.drawable.page_other_upload_icon_add2)
        backUploaded = false
        // With both photos cleared, the button ends up disabled whatever the text fields hold.
        updateNextButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it no longer updates tv_code, and asks the storage manager to cancel
        // uploads.
        countDownTimer.cancel()
        cancelUploads()
        // After a submitted application, the local login data is cleared and MainActivity is
        // started from this activity's context.
        if (submitted) {
            AppPreferences.clearToken()
            AppPreferences.clearUser()
            AppPreferences.clearCancellationApplyingInfo()
            AppPreferences.clearOneDayShow()
            AppPreferences.clearAuditStatusRefused()
            AppPreferences.clearHistory()
            MainActivity.start(this)
        }
    }
}
