/*
 * Runs the login screen, which signs a user in either with an account and password or with a
 * one-time code sent to a phone or email address, and sends device details with the request.
 * click() handles every tap by view id: the login branch reads the fields, chooses the request
 * shape from "@" and isPhoneMode, and calls LoginViewModel. observeViewModel() wires three
 * LiveData results: a sent code starts the countdown and records isNewUser, a verified code either
 * opens SetPasswordActivity or sends a code login, and a successful login saves the account to
 * AppPreferences and closes the screen. Text watchers enable tv_login and reclassify the account
 * as it is typed. The verification callback reuses the account, code and device fields that the
 * last tv_login tap stored.
 */
package com.mivonex.gkd.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.XmlResourceParser
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.DesUtils
import com.example.baselibrary.utils.KeyboardUtils
import com.example.baselibrary.utils.NetworkUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.example.baselibrary.utils.ValidateUtils
import com.mivonex.gkd.R
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.RetrofitClient
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.login.CodeBean
import com.mivonex.gkd.bean.login.DeviceInfoBean
import com.mivonex.gkd.bean.login.LoginBean
import com.mivonex.gkd.bean.login.PostVisitorCodeBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.login.VerVisitorCodeBean
import com.mivonex.gkd.helper.UserSessionHelper
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.thread.ThreadPoolUtils
import com.mivonex.gkd.ui.login.repository.LoginViewModel
import com.mivonex.gkd.ui.my.dialog.LoginErrorDialogFragment
import com.mivonex.gkd.ui.webview.WebViewActivityV2
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.DeviceUtils
import com.mivonex.gkd.utils.DeviceInfoHelper
import com.mivonex.gkd.utils.EmptyUtils
import com.mivonex.gkd.utils.StringUtil
import com.mivonex.gkd.widget.NoCopyClickableSpan
import kotlinx.android.synthetic.main.activity_login_new.*

class LoginActivity : ToolbarActivity<AccountPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_login_new
    }

    // Flipped only by togglePasswordVisibility; it starts false to match the field's masked state.
    private var passwordVisible = false
    // Copied from the code-request response and read when verification succeeds, to choose between
    // the set-password screen and a direct code login.
    private var isNewUser = false
    // True only while the account is non-empty, not digits-only and has no "@" (set by the account
    // watcher, or by initialize from a saved value without "@"); in this mode password login sends
    // the raw account and code requests are refused.
    private var isPhoneMode = false
    // Set true only after a successful code request and never reset here, so code login stays
    // blocked until the first code has been sent.
    private var codeSent = false
    // Recorded by the get-code tap and read only to word the "code sent" toast.
    private var isEmailMode = false

    // Dispatches taps by view id; a null view skips the click guard and matches no branch, so it
    // does nothing.
    fun click(v: View?) {
        // Ends the tap whenever isNoMoreClick reports false for this view.
        if (v != null && !isNoMoreClick(v)) {
            return
        }
        when (v?.id) {
            R.id.tv_back -> {
                finish()
                // Exit animation that pairs with the enter animation set in onCreate.
                overridePendingTransition(R.anim.bottom_slient, R.anim.bottom_out)
            }
            R.id.tv_login -> {
                //键盘收起
                KeyboardUtils.hideKeyboard(ed_password)
                // These values go into class fields rather than locals because the verification
                // observer later builds its own DeviceInfoBean from them; a code login depends on
                // this tap having run first.
                brand = Build.BRAND //手机品牌
                model = Build.MODEL //手机型号
                network = if (NetworkUtils.isNetworkConnected(this)) "wifi" else "4G"
                channel = DeviceInfoHelper.getSimOperatorName(this)
                systemVersion = DeviceInfoHelper.getSystemVersion()
                deviceId = DeviceUtils.getDeviceId(this)
                deviceToken = DeviceInfoHelper.getVersionName(this)
                // The push app key from the manifest metadata is DES-encrypted with a literal key
                // before being sent as part of the device info.
                encryptedAppKey = DesUtils.encrypt(
                    DeviceInfoHelper.getMetaData(this, "JPUSH_APPKEY"),
                    "CHANGEME"
                )
                // The last known location may be absent, in which case latitude and longitude are
                // sent as null.
                val lastKnownLocation = DeviceInfoHelper.getLastKnownLocation(this)
                val latitude = lastKnownLocation?.latitude
                val longitude = lastKnownLocation?.longitude
                // Account, code and district are kept in fields because the verification observer
                // reads them after the network round trip, not the live field text.
                account = ed_account.text.toString().trim()
                val password = ed_password.text.toString().trim()
                code = ed_code.text.toString().trim()
                district = tv_district.text.toString().trim()
                // An account containing "@" must pass ValidateUtils.validateEmail, which receives
                // the error text as its second argument; the tap ends when that call returns true.
                if (account.contains("@")) {
                    if (ValidateUtils.validateEmail(
                            account,
                            getString(R.string.please_input_correct_email)
                        )
                    ) {
                        return
                    }
                }
                // Any loginType other than "password" is treated as code login by the else branch.
                if (loginType == "password") {
                    if (TextUtils.isEmpty(account)) {
                        ToastUtils.showShort(getString(R.string.no_account_password))
                        return
                    }
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.showShort(getString(R.string.no_account_password))
                        return
                    }
                    // Cancels all in-flight requests through RetrofitClient before a new login is
                    // issued.
                    RetrofitClient.Companion.cancelAllRequests()
                    // The LoginBean shape depends on the account: phone mode puts the raw account
                    // in the fifth slot, an "@" account goes in the second slot, and anything else
                    // (a digits-only number) goes in the fourth slot as "district account", e.g.
                    // district "+44" and account "7700900123" give "+44 7700900123". The password
                    // is always the third slot.
                    if (isPhoneMode) {
                        // Device info is built the same way in all three branches, with the
                        // current loginType ("password") as its third value.
                        val deviceInfo = DeviceInfoBean(
                            brand,
                            model,
                            loginType,
                            network,
                            null,
                            channel,
                            "android",
                            systemVersion,
                            latitude,
                            longitude,
                            null,
                            null,
                            deviceId,
                            deviceToken,
                            encryptedAppKey
                        )
                        loginViewModel?.login(LoginBean(null, null, password, null, account, null,deviceInfo, null))
                    } else {
                        if (account.contains("@")) {
                            val deviceInfo = DeviceInfoBean(
                                brand,
                                model,
                                loginType,
                                network,
                                null,
                                channel,
                                "android",
                                systemVersion,
                                latitude,
                                longitude,
                                null,
                                null,
                                deviceId,
                                deviceToken,
                                encryptedAppKey
                            )
                            loginViewModel?.login(LoginBean(null, account, password, null, null, null,deviceInfo, null))
                        } else {
                            val deviceInfo = DeviceInfoBean(
                                brand,
                                model,
                                loginType,
                                network,
                                null,
                                channel,
                                "android",
                                systemVersion,
                                latitude,
                                longitude,
                                null,
                                null,
                                deviceId,
                                deviceToken,
                                encryptedAppKey
                            )
                            loginViewModel?.login(
                                LoginBean(
                                    null,
                                    null,
                                    password,
                                    "${district} ${account}",
                                    null,
                                    null,
                                    deviceInfo,
                                    null
                                )
                            )
                        }
                    }
                } else {
                    // Code login needs a code that was already requested successfully and a
                    // non-empty code field, checked in that order.
                    if (!codeSent) {
                        ToastUtils.showShort(getString(R.string.login_get_code_tips))
                        return
                    } else {
                        if (TextUtils.isEmpty(code)) {
                            ToastUtils.showShort(getString(R.string.txtCode))
                            return
                        }
                        RetrofitClient.Companion.cancelAllRequests()
                        // Email accounts are verified with the address, "2" and "EMAIL"; all
                        // others with "district account", "1" and "PHONE". Success is handled in
                        // the verVisitorResultLiveData observer.
                        if (account.contains("@")) {
                            loginViewModel?.verVisitorCode(
                                VerVisitorCodeBean(
                                    account,
                                    null,
                                    "2",
                                    code,
                                    "EMAIL"
                                )
                            )
                        } else {
                            loginViewModel?.verVisitorCode(
                                VerVisitorCodeBean(
                                    null,
                                    "${district} ${account}",
                                    "1",
                                    code,
                                    "PHONE"
                                )
                            )
                        }
                    }
                }

            }
            // Switches loginType between "password" and "verifyCode", swaps the visible password
            // and code rows, and clears both inputs so a value typed in one mode is not sent in
            // the other.
            R.id.tv_login_type -> {
                if (loginType == "password") {

                    loginType = "verifyCode"
                    tv_password_login.setText(getString(R.string.gkd_login_gkd_sms))
                    ed_password.setText("")
                    ed_code.setText("")
                    tv_get_code.setText(getText(R.string.btnGetCode))
                    tv_login_type.text = getString(R.string.password_login)
                    ll_password.visibility = View.GONE
                    tv_forget.visibility = View.GONE
                    ll_code.visibility = View.VISIBLE
                    // Restores the button colour selector; on API levels below 23 the call leaves
                    // the colour unchanged.
                    applyCodeTextColor(tv_get_code);
                } else {

                    // CountDownTimer.cancel() does not call onFinish, so the get-code button is
                    // re-enabled and relabelled here by hand.
                    countDownTimer.cancel()
                    val localCopyCode = tv_get_code
                    localCopyCode.setEnabled(true)
                    localCopyCode.setText(getString(R.string.to_obtain))
                    applyCodeTextColor(localCopyCode)
                    loginType = "password"
                    tv_password_login.setText(getString(R.string.password_login))
                    ed_password.setText("")
                    ed_code.setText("")
                    tv_login_type.text = getString(R.string.gkd_login_gkd_sms)
                    ll_password.visibility = View.VISIBLE
                    ll_code.visibility = View.GONE
                    tv_forget.visibility = View.VISIBLE
                }
                // Saved so that initialize opens the screen in the same mode next time.
                AppPreferences.setLoginType(loginType)
            }

            R.id.tv_register -> {
                RegisterActivity.start(this)
            }
            R.id.tv_forget -> ForgetPasswordActivity.start(this)
            // Requests a one-time code: the account must be non-empty, an "@" account must pass
            // the email check and gets an email code, and any other account is sent as "district
            // account". Phone mode refuses the request.
            R.id.tv_get_code -> {
                if (!isPhoneMode) {
                    val account = ed_account.text.toString().trim()
                    val district = tv_district.text.toString().trim()
                    if (TextUtils.isEmpty(account)) {
                        ToastUtils.showShort(getString(R.string.input_phone_or_email))
                        return
                    }
                    if (account.contains("@")) {
                        if (ValidateUtils.validateEmail(
                                account,
                                getString(R.string.please_input_correct_email)
                            )
                        ) {
                            return
                        }
                        isEmailMode=true
                        // The second value "0" is sent unchanged for both email and phone
                        // requests.
                        loginViewModel?.getVisitorCode(
                            PostVisitorCodeBean(account, "0", null)
                        )

                    } else {
                        isEmailMode=false
                        loginViewModel?.getVisitorCode(
                            PostVisitorCodeBean(
                                null,
                                "0",
                                "$district $account"
                            )
                        )
                    }
                } else {
                    // In phone mode the account is neither digits-only nor an email address, so no
                    // code can be sent; the prompt is a hard-coded string.
                    ToastUtils.showShort("请输入正确的手机号/邮箱号")
                }
            }
            // Clearing the account also shows the district selector again, matching what the
            // account watcher does for an empty field.
            R.id.iv_delete -> {
                ed_account.setText("")
                ll_district.visibility = View.VISIBLE
            }
            R.id.iv_delete_password -> {
                ed_password.setText("")
            }
            R.id.iv_ear -> {
                togglePasswordVisibility()
            }
            // Request code 1 is the value onActivityResult checks to read the chosen area code.
            R.id.ll_district -> {
                val intent = Intent()
                intent.setClass(this, AreaSelectActivity::class.java)
                startActivityForResult(intent, 1)
            }
        }
    }

    // After the base handling, statuses -250 and -251 also open LoginErrorDialogFragment with the
    // server message; every other status gets only the base handling.
    override fun onApiException(e: ApiException) {
        super.onApiException(e)
        // A refused login (-250 wrong password, -251) is explained in LoginErrorDialogFragment.
        if (e.status == -250 || e.status == -251) {
            LoginErrorDialogFragment.newInstance(e.status, e.message).show(supportFragmentManager, "LoginError")
        }
    }

    // Changing the transformation method can move the cursor, so the selection is set to the end
    // of the trimmed text afterwards.
    private fun togglePasswordVisibility() {
        // 切换明文和密文
        passwordVisible = !passwordVisible
        if (passwordVisible) {
            // 切换为明文
            iv_ear.setImageResource(R.drawable.signup_icon_openeye) // 修改图标
            ed_password.transformationMethod =
                HideReturnsTransformationMethod.getInstance() // 设置为明文显示
        } else {
            // 切换为密文
            iv_ear.setImageResource(R.drawable.signup_icon_closeeye) // 修改图标
            ed_password.transformationMethod =
                PasswordTransformationMethod.getInstance() // 设置为密文显示
        }

        // 光标移到文本末尾
        ed_password.setSelection(ed_password.text.toString().trim().length)
    }

    // Filled by the tv_login tap and read again by the verification observer; until the first tap
    // they hold their initial empty values.
    private var account = ""
    private var code = ""
    private var district = ""
    private var brand = ""
    private var model = ""
    private var network = ""
    private var channel: String? = ""
    private var systemVersion = ""
    private var deviceId = ""
    private var deviceToken: String? = ""
    private var encryptedAppKey = ""

    // Clears the saved release error, restores the last account and login mode from
    // AppPreferences, sets the field watchers, then wires the ViewModel and builds the agreement
    // text. observeViewModel must run here, since loginViewModel is null until then and every call
    // on it is skipped.
    override fun initialize() {
        AppPreferences.clearReleaseError();
        var phoneInfo = AppPreferences.getPhone()
        var emailInfo = AppPreferences.getEmail()

        // The saved login type replaces the default "password" only when it is non-empty.
        if (!TextUtils.isEmpty(AppPreferences.getLoginType())) {
            loginType = AppPreferences.getLoginType()
        }


        // A saved phone has the form "district account" as written on login success; e.g. "+44
        // 7700900123" splits into district "+44" for tv_district and "7700900123" for the account
        // field.
        if (!TextUtils.isEmpty(phoneInfo)) {
            val result = phoneInfo.split(" ")
            tv_district.text = result[0]

            phoneInfo = result[1]
            isPhoneMode = false
        }

        // A saved email takes priority. One saved without "@" is a non-digit account, so phone
        // mode is restored. With no email, the field shows the phone number instead. Login success
        // saves one value and clears the other.
        if (!TextUtils.isEmpty(emailInfo)) {
            isPhoneMode = !emailInfo.contains("@")
            ll_district.visibility = View.GONE
        } else {
            emailInfo = phoneInfo
        }
        ed_password.setText("")

        ed_code.setText("")

        // Sets the same row visibility as the tv_login_type toggle, but without touching the
        // get-code button.
        if (loginType == "password") {
            tv_password_login.setText(getString(R.string.password_login))
            tv_login_type.text = getString(R.string.gkd_login_gkd_sms)
            ll_password.visibility = View.VISIBLE
            ll_code.visibility = View.GONE
            tv_forget.visibility = View.VISIBLE
        } else {
            tv_password_login.setText(getString(R.string.gkd_login_gkd_sms))
            tv_login_type.text = getString(R.string.password_login)
            ll_password.visibility = View.GONE
            tv_forget.visibility = View.GONE
            ll_code.visibility = View.VISIBLE
        }

        ed_account.setText(emailInfo)
        // Places the cursor after the restored account text.
        ed_account.setSelection(emailInfo.length)
        if (!TextUtils.isEmpty(emailInfo)) {
            iv_delete.visibility = View.VISIBLE
        } else
            iv_delete.visibility = View.GONE
        ed_account.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (EmptyUtils.isStringEmpty(editable)) {
                    iv_delete.visibility = View.GONE
                    tv_login.isEnabled = false
                    tv_login.setBackgroundResource(R.drawable.back_18fea203_8)
                    tv_login.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                    ll_district.visibility = View.VISIBLE
                } else {
                    iv_delete.visibility = View.VISIBLE
                    if (ed_account.length() > 5 && (ed_password.length() > 5 || ed_code.length() > 5)) {
                        tv_login.isEnabled = true
                        tv_login.setBackgroundResource(R.drawable.back_fea203_8)
                        tv_login.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    } else {
                        tv_login.isEnabled = false
                        tv_login.setBackgroundResource(R.drawable.back_18fea203_8)
                        tv_login.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                    }
                    // A digits-only account is a phone number; the early return keeps the district
                    // selector visible, which the lines below would otherwise hide.
                    if (ValidateUtils.isDigitsOnly(ed_account.text.toString().trim())) {
                        if (!ed_account.text.toString().trim().contains("@")) {
                            ll_district.visibility = View.VISIBLE
                            isPhoneMode = false
                            ed_code.isEnabled = true
                            return
                        }

                    }
                    ll_district.visibility = View.GONE
                    if (ed_account.text.toString().trim().contains("@")) {
                        isPhoneMode = false
                        ed_code.isEnabled = true
                    } else {
                        isPhoneMode = true

                        ed_code.setText("")
                        ed_code.isEnabled = false
                    }
                }


            }
        })
        // Only the account and password lengths count here, so typing a password does not consider
        // a code already entered.
        ed_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (EmptyUtils.isStringEmpty(editable)) {
                    tv_login.isEnabled = false
                    tv_login.setBackgroundResource(R.drawable.back_18fea203_8)
                    tv_login.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                    iv_delete_password.visibility = View.GONE
                } else {
                    iv_delete_password.visibility = View.VISIBLE
                    if (ed_account.length() > 5 && ed_password.length() > 5) {
                        tv_login.isEnabled = true
                        tv_login.setBackgroundResource(R.drawable.back_fea203_8)
                        tv_login.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    } else {
                        tv_login.isEnabled = false
                        tv_login.setBackgroundResource(R.drawable.back_18fea203_8)
                        tv_login.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                    }
                }
            }
        })
        // Mirrors the password watcher but tests the code length, so a code of at least 6
        // characters is needed to enable login.
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (EmptyUtils.isStringEmpty(editable)) {
                    tv_login.isEnabled = false
                    tv_login.setBackgroundResource(R.drawable.back_18fea203_8)
                    tv_login.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                } else {
                    if (ed_account.length() > 5 && ed_code.length() > 5) {
                        tv_login.isEnabled = true
                        tv_login.setBackgroundResource(R.drawable.back_fea203_8)
                        tv_login.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    } else {
                        tv_login.isEnabled = false
                        tv_login.setBackgroundResource(R.drawable.back_18fea203_8)
                        tv_login.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                    }
                }
            }
        })
        // Only the password field gets these filters.
        setInputFilters(ed_password)
        // 观察 ViewModel 的数据变化
        observeViewModel()
        refreshUserSession()
    }

    // Builds the agreement sentence by formatting the template with the service and privacy
    // titles, then makes each title clickable. Each title's range comes from indexOf on the
    // formatted text, and the list index picks the page: 0 opens "user_agreement" and 1 opens
    // "secret_agreement". If a title is missing from the text, indexOf gives -1, setSpan throws,
    // and the empty catch leaves the plain text without links.
    private fun refreshUserSession() {
        try {
            val signingInAgreesToTheAgreement =
                getString(R.string.signing_in_agrees_to_the_agreement)
            val serviceText = getString(R.string.signing_in_service)
            val privacyText = getString(R.string.signing_in_privacy)

            tv_agreement.text = String.format(
                signingInAgreesToTheAgreement, serviceText,
                privacyText
            )
            val target = getString(R.string.signing_in_service)
            val privacyTarget = getString(R.string.signing_in_privacy)
            val ssb = SpannableStringBuilder(tv_agreement.text.toString())
            val list = ArrayList<StringUtil.MessageBean>()
            val start = tv_agreement.text.indexOf(target, 0, false)
            // The empty first value is unused here; only first and last are read, as the span's
            // start and end.
            list.add(StringUtil.MessageBean("", start, start + target.length))
            val privacyStart = tv_agreement.text.indexOf(privacyTarget, 0, false)
            list.add(StringUtil.MessageBean("", privacyStart, privacyStart + privacyTarget.length))
            for (i in list.indices) {
                // Captures the index so each span's click handler opens its own page.
                val finalI = i
                ssb.setSpan(object : NoCopyClickableSpan() {
                    override fun onClick(widget: View) {
                        when (finalI) {
                            0 -> {
                                WebViewActivityV2.start(this@LoginActivity, "user_agreement")
                            }
                            1 -> {
                                WebViewActivityV2.start(this@LoginActivity, "secret_agreement")
                            }
                        }
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Links are drawn in the app's link colour without an underline.
                        ds.color = ResourceUtils.getColor(R.color.color_517d95)
                        ds.isUnderlineText = false
                    }
                }, list[i].first, list[i].last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            }
            tv_agreement.text = ssb
            // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
            tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: Exception) {

        }
    }

    // Stays null until observeViewModel runs; calls made through ?. before that are silently
    // skipped.
    private var loginViewModel: LoginViewModel? = null
    // Holds "password" or "verifyCode", is persisted by the mode toggle, and is restored in
    // initialize.
    private var loginType = "password"

    @SuppressLint("StringFormatInvalid", "StringFormatMatches")
    private fun observeViewModel() {
        // Must be created before the observers below, and before any tap that sends a request.
        loginViewModel = createViewModel(LoginViewModel::class.java)
        // 观察登录结果
        loginViewModel?.resultLiveData?.observe(
            this
        ) { response: BaseResponse<UserBean> ->
            if (response.isSuccess) {
                // On success the user session is stored, then the account is saved for next time.
                // A digits-only account without "@" is saved as "district account" in the phone
                // slot. Any other account, including a non-digit name, goes in the email slot,
                // which is why initialize treats a saved email without "@" as phone mode.
                // Unsuccessful responses do nothing in this observer.
                ToastUtils.showShort(getString(R.string.login_success))
                UserSessionHelper.onLogin(response.data)
                val account = ed_account.text.toString().trim()
                val district = tv_district.text.toString().trim()
                if (ValidateUtils.isDigitsOnly(account) && !account.contains("@")) {
                    AppPreferences.setPhone("${district} ${account}")
                    AppPreferences.clearEmail()
                } else {
                    AppPreferences.setEmail(account)
                    AppPreferences.clearPhone()
                }
                finish()
            }
        }
        loginViewModel?.codeResultLiveData?.observe(
            this
        ) { response: BaseResponse<CodeBean> ->
            if (response.isSuccess) {
                // Marks a code as sent and starts the 60-second button countdown. The `!!`
                // requires the response data and its isNewUser flag to be present.
                codeSent = true
                countDownTimer.start()
                isNewUser = response.data?.isNewUser!!
                val account = ed_account.text.toString().trim()
                val district = tv_district.text.toString().trim()
                // Chooses the toast wording from the mode recorded by the get-code tap, not the
                // current field text.
                if (isEmailMode) {
                    ToastUtils.showShort(getString(R.string.send_code_email_tips) + account + getString(R.string.send_code_tips))
                } else {
                    ToastUtils.showShort(getString(R.string.send_code_phone_tips) + district + " " + account + getString(R.string.send_code_tips))
                }

            }
        }
        loginViewModel?.verVisitorResultLiveData?.observe(
            this
        ) { response: BaseResponse<String> ->
            if (response.isSuccess) {
                // A verified code from a new user leads to SetPasswordActivity with the code and
                // the account identifier ("district account" for phones). An existing user is
                // logged in with the code, using the fields stored by the last tv_login tap.
                if (isNewUser) {
                    if (account.contains("@")) {
                        SetPasswordActivity.start(
                            this@LoginActivity,
                            code,
                            account,
                            "EMAIL"
                        )

                    } else {

                        SetPasswordActivity.start(
                            this@LoginActivity,
                            code,
                            "${district} ${account}",
                            "PHONE"
                        )
                    }
                } else {
                    // The location lookup runs on a pool thread, and the login is skipped if the
                    // activity was destroyed during the lookup.
                    ThreadPoolUtils.execute {
                        val lastKnownLocation =
                            DeviceInfoHelper.getLastKnownLocation(this)
                        val latitude = lastKnownLocation?.latitude
                        val longitude = lastKnownLocation?.longitude
                        if (isDestroyed) return@execute
                        // Code login chooses only between email and "district account"; phone mode
                        // is not checked in this branch, and the device info's login type is fixed
                        // to "verifyCode".
                        if (account.contains("@")) {
                            val deviceInfo = DeviceInfoBean(
                                brand,
                                model,
                                "verifyCode",
                                network,
                                null,
                                channel,
                                "android",
                                systemVersion,
                                latitude,
                                longitude,
                                null,
                                null,
                                deviceId,
                                deviceToken,
                                encryptedAppKey
                            )
                            loginViewModel?.login(
                                LoginBean(
                                    null,
                                    account,
                                    null,
                                    null,
                                    null,
                                    code,
                                    deviceInfo,
                                    null
                                )
                            )
                        } else {
                            val deviceInfo = DeviceInfoBean(
                                brand,
                                model,
                                "verifyCode",
                                network,
                                null,
                                channel,
                                "android",
                                systemVersion,
                                latitude,
                                longitude,
                                null,
                                null,
                                deviceId,
                                deviceToken,
                                encryptedAppKey
                            )
                            loginViewModel?.login(
                                LoginBean(
                                    null,
                                    null,
                                    null,
                                    "${district} ${account}",
                                    null,
                                    code,
                                    deviceInfo,
                                    null
                                )
                            )
                        }
                    }

                }
            }
        }
    }

    // Applies the area code returned by AreaSelectActivity under the "code" extra; a cancelled
    // result or missing data leaves tv_district unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) return
            if (data == null) return
            val district = data.getStringExtra("code")
            tv_district.text = district
        }
    }

    companion object {
        fun start(context: Context?) {
            // A null context is ignored, so no activity is started.
            context?.startActivity(Intent(context, LoginActivity::class.java))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter animation is set before super.onCreate, together with the exit animation used
        // on tv_back.
        overridePendingTransition(
            R.anim.bottom_in,
            R.anim.bottom_slient
        )
        super.onCreate(savedInstanceState)
    }



    // Counts down 60 seconds in 1-second ticks after a code is sent, keeping the get-code button
    // disabled and grey while it runs. It is started only by the code-sent observer and cancelled
    // by the mode toggle and onDestroy.
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            val localCopyCode = tv_get_code
            localCopyCode.setEnabled(false)
            // Remaining seconds use integer division, e.g. 45500 ms left shows 45.
            localCopyCode.setText(getString(R.string.to_obtain_add)+ (millisUntilFinished / 1000).toString() + getString(R.string.get_time))
            localCopyCode.setTextColor(ResourceUtils.getColor(R.color.color_c4c4c4))
        }

        // Runs only when the full 60 seconds elapse, not after cancel().
        override fun onFinish() {
            val localCopyCode = tv_get_code
            localCopyCode.setEnabled(true)
            localCopyCode.setText(getString(R.string.to_obtain))
            applyCodeTextColor(localCopyCode);

        }
    }
    override fun onDestroy() {
        super.onDestroy()

        // 取消倒计时
        countDownTimer.cancel()
    }

    // Replaces the field's whole filter array: input is capped at 20 characters and single-space
    // insertions are dropped.
    private fun setInputFilters(editText: EditText) {
        val inputFilter = arrayOf<InputFilter>(InputFilter.LengthFilter(20), SpaceInputFilter)
        editText.filters = inputFilter
    }

    // Builds the button's text colour selector from the R.color.down_517d95_90 XML and applies it.
    // On API levels below 23 the button keeps its previous colour, e.g. the grey set by onTick.
    @SuppressLint("NewApi", "ResourceType")
    private fun applyCodeTextColor(btn: TextView){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            val resizeColourList: XmlResourceParser = resources.getXml(R.color.down_517d95_90)

            val binaryColorStateList = ColorStateList.createFromXml(resources, resizeColourList, null)
            btn.setTextColor(binaryColorStateList)
        }
    }
}
