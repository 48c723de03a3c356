/*
 * Binds a phone number or an email address to the stored user account, with the mode chosen by the
 * "data" extra that start puts on the Intent. initialize reads that mode and sets up the one input
 * field's title, length limit, hint and keyboard. It also wires two text watchers that keep the
 * submit button enabled only while both fields hold text. click sends either a verification-code
 * request or a bind request through the presenter. onCodeSent starts a 60-second resend countdown,
 * and onBindSuccess copies the bound value into the saved user before opening the account screen.
 */
package com.mivonex.gkd.ui.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View

import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.example.baselibrary.utils.ValidateUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.login.BandBean
import com.mivonex.gkd.bean.login.CodeBean
import com.mivonex.gkd.bean.login.PostEmailBean
import com.mivonex.gkd.bean.login.PostPhoneBean
import com.mivonex.gkd.bean.login.PostVisitorCodeBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.ui.settion.AccountActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.EmptyUtils
import kotlinx.android.synthetic.main.activity_band.*

class BandActivity : ToolbarActivity<AccountPresenter>() {

    // Runs for 60000 ms, ticking every 1000 ms, and keeps tv_code disabled the whole time. Each
    // tick shows the remaining whole seconds by integer division, so 42999 ms left shows 42
    // followed by the to_resend text. onFinish restores the enabled state, colour and send_code
    // label.
    private val codeTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            tv_code.isEnabled = true
            tv_code.setTextColor(ResourceUtils.getColor(R.color.color_highlight_text))
            tv_code.text = getString(R.string.send_code)
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_code.isEnabled = false
            tv_code.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
            tv_code.text = "${millisUntilFinished / 1000}" + "${getString(R.string.to_resend)}"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_band
    }

    // Only the exact string "PHONE" selects phone mode. Any other value, including a missing extra
    // that yields null, falls through to email mode here, in click and in onBindSuccess.
    private var bindType: String? = null
    override fun initialize() {
        bindType = intent.getStringExtra("data")
        if (bindType == "PHONE") {
            tv_title.text = getString(R.string.band_phone)
            // Phone input is capped at 11 characters, while the email branch below allows 32.
            ed_email.filters = arrayOf(InputFilter.LengthFilter(11))
            ed_email.hint = getString(R.string.txtPhone)
            ed_email.inputType = InputType.TYPE_CLASS_PHONE
        } else {
            tv_title.text = getString(R.string.band_email)
            ed_email.filters = arrayOf(InputFilter.LengthFilter(32))
            ed_email.hint = getString(R.string.txtEmail)
            ed_email.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        // The button rule is to enable tv_release only when both ed_email and ed_code hold at
        // least one character, and to disable it when either is empty. The ed_code watcher below
        // repeats this logic, so any change to the rule must be made in both places.
        ed_email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (EmptyUtils.isStringEmpty(s)) {
                    tv_release.isEnabled = false
                    tv_release.setBackgroundResource(R.drawable.back_ededed_22)
                    tv_release.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                } else {
                    if (ed_email.length() > 0 && ed_code.length() > 0) {
                        tv_release.isEnabled = true
                        tv_release.setBackgroundResource(R.drawable.back_fea203_22)
                        tv_release.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    } else {
                        tv_release.isEnabled = false
                        tv_release.setBackgroundResource(R.drawable.back_ededed_22)
                        tv_release.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Mirrors the ed_email watcher, so editing either field re-evaluates the same two-field
        // condition.
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (EmptyUtils.isStringEmpty(s)) {
                    tv_release.isEnabled = false
                    tv_release.setBackgroundResource(R.drawable.back_ededed_22)
                    tv_release.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                } else {
                    if (ed_email.length() > 0 && ed_code.length() > 0) {
                        tv_release.isEnabled = true
                        tv_release.setBackgroundResource(R.drawable.back_fea203_22)
                        tv_release.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    } else {
                        tv_release.isEnabled = false
                        tv_release.setBackgroundResource(R.drawable.back_ededed_22)
                        tv_release.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    // Starts the resend countdown, which disables tv_code for 60 seconds. The bean's contents are
    // not read.
    fun onCodeSent(bean: CodeBean?) {
        codeTimer.start()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that no further tick or onFinish updates tv_code
        // after the activity is gone.
        codeTimer.cancel()
        super.onDestroy()
    }

    fun click(v: View?) {
        // When isNoMoreClick returns false for a non-null view, the click is dropped here. A null
        // view skips this check and then matches no branch of the when.
        if (v != null && !isNoMoreClick(v)) {
            return
        }
        when (v?.id) {
            R.id.tv_release -> {
                if (bindType == "PHONE") {
                    // The phone value is built as the district text, a space, and the trimmed
                    // number. For example, "+1" and " 5551234 " give "+1 5551234", the same format
                    // that the code request below uses.
                    presenter.bindPhone(PostPhoneBean("${tv_district.text} " + ed_email.text.toString().trim(), ed_code.text.toString().trim()), "BandActivity")
                } else {
                    // A true result from validateEmail stops the bind, so the request is only sent
                    // when it returns false.
                    if (ValidateUtils.validateEmail(ed_email.text.toString().trim(), getString(R.string.please_input_correct_email))) {
                        return
                    }
                    presenter.bindEmail(PostEmailBean(ed_email.text.toString().trim(), ed_code.text.toString().trim()), "BandActivity")
                }

            }
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_code -> {
                if (bindType == "PHONE") {
                    // A phone code request passes null for the email and the same
                    // district-plus-number string that bindPhone later sends.
                    presenter.sendVisitorCode(PostVisitorCodeBean(null, "6", "${tv_district.text} " + ed_email.text.toString().trim()), "BandActivity")
                } else {
                    if (ValidateUtils.validateEmail(ed_email.text.toString().trim(), getString(R.string.please_input_correct_email))) {
                        return
                    }
                    // An email code request carries the trimmed email and null for the phone,
                    // after the same validateEmail gate used for binding.
                    presenter.sendVisitorCode(PostVisitorCodeBean(ed_email.text.toString().trim(), "4", null), "BandActivity")
                }
            }
        }
    }

    // Updates the cached user with the bound field and saves it. A null bean or field becomes the
    // text "null" through toString, and a null stored user skips the assignment and is passed to
    // setUserBean as null.
    fun onBindSuccess(bean: BandBean?) {
        if (bindType == "PHONE") {
            val userBean = AppPreferences.getUserBean()
            userBean?.phone = bean?.phone.toString()
            AppPreferences.setUserBean(userBean)
            ToastUtils.showShort(getString(R.string.change_success))
            AccountActivity.Companion.start(this)
        } else {
            val userBean = AppPreferences.getUserBean()
            userBean?.email = bean?.email.toString()
            AppPreferences.setUserBean(userBean)
            ToastUtils.showShort(getString(R.string.change_success))
            AccountActivity.Companion.start(this)
        }
    }

    companion object {
        /**
         * name becomes the "data" extra that initialize reads; pass "PHONE" for phone binding.
         */
        fun start(context: Context, name: String) {
            val starter = Intent(context, BandActivity::class.java)
            starter.putExtra("data", name)
            context.startActivity(starter)
        }
    }
}
