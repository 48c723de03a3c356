/*
 * Lets a user set a new password after verification, then signs them in with it. start() packs the
 * account, code and reset type into the intent, and initialize() reads them back. It wires the two
 * password fields so submit is enabled only when both hold at least six characters, and subscribes
 * to the view model. A submit with matching passwords sends forgetPassword, and its success
 * triggers refreshUserSession(), which logs in. A successful login stores the session and account,
 * then closes the screen.
 */
package com.mivonex.gkd.ui.login

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.example.baselibrary.utils.DesUtils
import com.example.baselibrary.utils.KeyboardUtils
import com.example.baselibrary.utils.NetworkUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.login.DeviceInfoBean
import com.mivonex.gkd.bean.login.LoginBean
import com.mivonex.gkd.bean.login.PostForgetPasswordBean
import com.mivonex.gkd.helper.UserSessionHelper
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.ui.login.repository.LoginViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.DeviceInfo
import com.mivonex.gkd.utils.DeviceInfoHelper
import com.mivonex.gkd.utils.DeviceUtils
import com.mivonex.gkd.utils.EmptyUtils
import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPasswordActivity : ToolbarActivity<AccountPresenter>() {
    // Set by whichever eye toggle ran last; both password fields share it, so it reflects only the
    // most recently toggled field.
    private var passwordVisible: Boolean = false

    // account, verificationCode and resetType come from the intent extras written by start() and
    // are assigned in initialize(), before any click handler or observer reads them.
    private lateinit var account: String
    private lateinit var verificationCode: String
    private lateinit var resetType: String
    // Stays null until observeViewModels(); every call goes through ?. so it does nothing while
    // null.
    private var viewModel: LoginViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_password
    }

    override fun initialize() {
        // Each as String cast throws if its extra is missing, so this screen must be opened
        // through start() or with all three extras set.
        account = intent.getStringExtra("data") as String
        verificationCode = intent.getStringExtra("data_two") as String
        resetType = intent.getStringExtra("type") as String

        ed_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Submit turns on only when both fields exceed five characters: with "abcdef" here and
            // "123456" in the other field it is enabled, while five characters in either keeps it
            // disabled. The other field is trimmed before counting, this one is not.
            override fun afterTextChanged(editable: Editable) {
                if (editable.length <= 5 || ed_password2.text.toString().trim().length <= 5) {
                    tv_submit.isEnabled = false
                    tv_submit.setBackgroundResource(R.drawable.back_18fea203_8)
                    tv_submit.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                } else {
                    tv_submit.isEnabled = true
                    tv_submit.setBackgroundResource(R.drawable.back_fea203_8)
                    tv_submit.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                }
                // The clear icon shows only while this field has text.
                if (EmptyUtils.isStringEmpty(editable)) iv_delete_password.visibility =
                    View.GONE else iv_delete_password.visibility =
                    View.VISIBLE
            }
        })

        ed_password2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Mirrors the first watcher with the roles swapped, so the submit state follows
            // whichever field was edited last.
            override fun afterTextChanged(editable: Editable) {
                if (editable.length <= 5 || ed_password.text.toString()
                        .trim().length <= 5
                ) {
                    tv_submit.isEnabled = false
                    tv_submit.setBackgroundResource(R.drawable.back_18fea203_8)
                    tv_submit.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                } else {
                    tv_submit.isEnabled = true
                    tv_submit.setBackgroundResource(R.drawable.back_fea203_8)
                    tv_submit.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                }

                if (EmptyUtils.isStringEmpty(editable)) iv_delete_password2.visibility =
                    View.GONE else iv_delete_password2.visibility = View.VISIBLE
            }
        })

        // Applied to both fields alike, so the two entries are held to the same length limit.
        setPasswordFilters(ed_password)
        setPasswordFilters(ed_password2)
        observeViewModels()
    }

    // Limits the password to 20 characters and rejects typed spaces
    private fun setPasswordFilters(editText: EditText) {
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20), SpaceFilter)
    }

    private fun observeViewModels() {
        viewModel = createViewModel(LoginViewModel::class.java)

        // A successful reset does not finish the screen; it starts a login with the new password,
        // and only the login result below closes the activity. Failed responses are ignored here.
        viewModel?.forgetPasswordResultLiveData
            ?.observe(this, Observer { response ->
                if (response.isSuccess) {
                    refreshUserSession()
                }
            })


        viewModel?.resultLiveData?.observe(this, Observer { result ->
            if (result.isSuccess) {
                UserSessionHelper.onLogin(result.data)
                if (account.contains("@")) {
                    AppPreferences.setEmail(account)
                    AppPreferences.clearPhone()
                } else {
                    AppPreferences.setPhone(account)
                    AppPreferences.clearEmail()
                }
                ToastUtils.showShort(getString(R.string.password_reset_success))
                finish()
            }
        })
    }
    // Gathers device and location details and logs in with the trimmed new password from the first
    // field. Latitude and longitude are null when no last known location is available.
    private fun refreshUserSession() {
        val brand = Build.BRAND
        val model = Build.MODEL
        val netType = if (NetworkUtils.isNetworkConnected(this)) "wifi" else "4G"
        val simOperator = DeviceInfoHelper.getSimOperatorName(this)
        val deviceId = DeviceUtils.getDeviceId()
        val androidId = DeviceInfo.getAndroidId()
        val deviceVersion = DeviceInfoHelper.getVersionName(this)
        // The value of the JPUSH_APPKEY metadata entry is passed through DesUtils.encrypt and sent
        // as the channel.
        val channel = DesUtils.encrypt(
            DeviceInfoHelper.getMetaData(
                this,
                "JPUSH_APPKEY"
            ), "YOUR_DES_KEY"
        )
        val lastKnownLocation =
            DeviceInfoHelper.getLastKnownLocation(this)
        val latitude = lastKnownLocation?.latitude
        val longitude = lastKnownLocation?.longitude
        val password = ed_password.text.toString().trim()
        // An account containing "@" goes into the second LoginBean slot, anything else into the
        // fourth; the device details and the rest of the bean are identical in both branches.
        if(account.contains("@")){
            viewModel?.login(
                LoginBean(
                    null,
                    this.account,
                    password,
                    null,
                    null,
                    null,
                    DeviceInfoBean(
                        brand,
                        model,
                        "password",
                        netType,
                        null,
                        simOperator,
                        "android",
                        deviceId,
                        latitude,
                        longitude,
                        null,
                        null,
                        androidId,
                        deviceVersion,
                        channel
                    ),
                    null
                )
            )
        }else{
            viewModel?.login(
                LoginBean(
                    null,
                    null,
                    password,
                    this.account,
                    null,
                    null,
                    DeviceInfoBean(
                        brand,
                        model,
                        "password",
                        netType,
                        null,
                        simOperator,
                        "android",
                        deviceId,
                        latitude,
                        longitude,
                        null,
                        null,
                        androidId,
                        deviceVersion,
                        channel
                    ),
                    null
                )
            )
        }

    }

    // Returns early when isNoMoreClick reports false for a non-null view; a null view falls
    // through and matches no branch.
    fun click(view: View?) {
        if (view != null && !isNoMoreClick(view)) return
        when (view?.id) {
            R.id.iv_back -> {  finish() }
            R.id.iv_ear -> {
                togglePasswordVisibility(ed_password, iv_ear)
            }

            R.id.iv_ear2 -> {
                togglePasswordVisibility(ed_password2, iv_ear2)
            }
            R.id.iv_delete_password ->{
                ed_password.setText("")
            }

            R.id.iv_delete_password2 ->{
                ed_password2.setText("")
            }

            // Both entries are trimmed before comparing, so surrounding whitespace does not cause
            // a mismatch; a mismatch only shows a toast and sends nothing.
            R.id.tv_submit ->{
                if (ed_password.text.toString().trim() == ed_password2.text.toString()
                        .trim()) {
                    KeyboardUtils.hideKeyboard(ed_password)
                    KeyboardUtils.hideKeyboard(ed_password2)
                    // The reset request picks the email or phone slot from resetType, not from the
                    // "@" test used at login; any type other than "EMAIL" is sent in the phone
                    // slot.
                    if (resetType == "EMAIL") {
                        viewModel?.forgetPassword(
                            PostForgetPasswordBean(
                                this.account,
                                null,
                                ed_password.text.toString().trim(),
                                this.verificationCode
                            )
                        )
                    } else {
                        viewModel?.forgetPassword(
                            PostForgetPasswordBean(
                                null,
                                this.account,
                                ed_password.text.toString().trim(),
                                this.verificationCode
                            )
                        )
                    }


                } else {
                    ToastUtils.showShort(getString(R.string.password_atypism))
                }
            }
        }

    }


    companion object {
        /**
         * Writes the extras under the same keys initialize() reads: name as "data", code as
         * "data_two", type as "type".
         */
        fun start(context: Context, name: String, code: String, type: String) {
            context.startActivity(
                Intent(
                    context,
                    ResetPasswordActivity::class.java
                ).putExtra("data", name).putExtra("data_two", code).putExtra("type", type)
            )
        }
    }

    // Flips one field between masked and plain text and swaps its eye icon to match.
    private fun togglePasswordVisibility(editText: EditText, imageView: ImageView) {
        // The flag is set from this field's own current state, and the icon and transformation
        // follow its new value.
        passwordVisible = editText.transformationMethod is PasswordTransformationMethod
        if (passwordVisible) {
            // 横着眼睛睁开
            // 明文
            imageView.setImageResource(R.drawable.signup_icon_openeye)
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            // 横着眼睛闭上
            // 密文
            imageView.setImageResource(R.drawable.signup_icon_closeeye)
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Moves the caret to the end of the trimmed text; the trimmed length never exceeds the
        // text length, so the index stays in range.
        editText.setSelection(editText.text.toString().trim().length)
    }



}
