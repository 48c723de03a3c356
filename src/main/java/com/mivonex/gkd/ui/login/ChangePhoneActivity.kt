/*
 * Runs the first step of changing the account's phone number or email, where the user proves they
 * own the current one with a code. The "data" extra, read once in initialize, sets the mode:
 * "PHONE" picks the phone path and any other value, null included, picks the email path. That one
 * field steers the texts, the code request and the verification request. Sending a code goes
 * through the presenter, and onCodeSent starts a 60-second countdown that locks the send view.
 * Next shows a progress dialog and asks the presenter to check the typed code against the stored
 * user's phone or email; onVerifySuccess or showError hides it, and success opens
 * ChangePhoneCodeActivity.
 */
package com.mivonex.gkd.ui.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.example.baselibrary.utils.ResourceUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.login.CodeBean
import com.mivonex.gkd.bean.login.PostCodeBean
import com.mivonex.gkd.bean.login.VerVisitorCodeBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.EmptyUtils
import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhoneActivity : ToolbarActivity<AccountPresenter>() {

    // Mode from the "data" extra, set in initialize; every branch in click and onVerifySuccess
    // compares it with "PHONE".
    private var type: String? = null

    // Counts down 60 seconds in 1-second ticks; while it runs the send-code view is disabled and
    // greyed, and onFinish restores it. Started only from onCodeSent and cancelled in onDestroy.
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            tv_code.isEnabled = true
            tv_code.setTextColor(ResourceUtils.getColor(R.color.color_333333))
            tv_code.setText(getString(R.string.send_code))
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_code.isEnabled = false
            tv_code.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
            // Integer division drops the milliseconds, e.g. 45300 ms left shows 45 followed by the
            // resend text.
            tv_code.setText((millisUntilFinished / 1000).toString() + getString(R.string.to_resend))
        }
    }

    // The countdown starts here, not in click, so the send view locks only once this callback
    // runs; the bean is not read.
    fun onCodeSent(bean: CodeBean?) {
        countDownTimer.start()
    }

    fun click(view: View?) {
        // Goes on only when isNoMoreClick returns true; a null view skips this check and then
        // matches no branch.
        if (view != null && !view.isNoMoreClick()) {
            return
        }

        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_code -> {
                // 发送验证码
                if (type == "PHONE") {
                    // Phone mode and email mode send different fixed argument sets; both tag the
                    // request with this activity's name.
                    presenter.sendVerificationCode(PostCodeBean("7", "1","PHONE"),"ChangePhoneActivity")

                } else {
                    presenter.sendVerificationCode(PostCodeBean("5", "2","EMAIL"),"ChangePhoneActivity")
                }
            }
            R.id.btn_next -> {
                if (type == "PHONE") {
                    // The dialog stays up until onVerifySuccess or showError hides it.
                    showProgressDialog()
                    // Only the stored phone is passed, with email left null; the typed code is
                    // trimmed of surrounding blanks.
                    presenter.verifyVisitorCode(VerVisitorCodeBean(null,AppPreferences.getUserBean()?.phone, "1", ed_code.text.toString().trim(), "PHONE"),"ChangePhoneActivity")


                } else {
                    showProgressDialog()
                    presenter.verifyVisitorCode(VerVisitorCodeBean(AppPreferences.getUserBean()?.email,null, "2", ed_code.text.toString().trim(), "EMAIL"),"ChangePhoneActivity")
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone
    }

    override fun initialize() {
        // A missing extra gives null, which takes the email path in every later branch.
        type = intent.getStringExtra("data")
        if (type == "PHONE") {
            tv_title.setText(getString(R.string.change_phone))
            tv_message.setText( getString(R.string.verify_the_current_cell_phone_number) +  AppPreferences.getUserBean()?.phone)
            tv_tips.setText(getString(R.string.lost_cell_phone_number))
        } else {
            tv_title.setText(getString(R.string.change_email))
            tv_message.setText( getString(R.string.verify_the_current_cell_email_number) +  AppPreferences.getUserBean()?.email)
            tv_tips.setText(getString(R.string.lost_cell_email_number))
        }
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Next is enabled only while the code field holds text; otherwise it is disabled with
            // the grey background.
            override fun afterTextChanged(s: Editable) {
                if (EmptyUtils.isStringEmpty(s)) {
                    btn_next.setBackgroundResource(R.drawable.back_ededed_22)
                    btn_next.isEnabled = false
                } else {
                    if (ed_code.length() > 0) {
                        btn_next.isEnabled = true
                        btn_next.setBackgroundResource(R.drawable.back_fea203_22)

                    } else {
                        btn_next.isEnabled = false
                        btn_next.setBackgroundResource(R.drawable.back_ebebeb_22)

                    }
                }

            }
        })
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so onTick and onFinish don't update views after the activity is
        // destroyed.
        countDownTimer.cancel()
    }
    override fun showError(t: Throwable) {
        super.showError(t)
        hideProgressDialog()
    }

    // The current phone goes in the data argument and the current email in dataTwo; the next
    // screen picks its mode by whether data is null.
    fun onVerifySuccess(result : String?) {
        hideProgressDialog()
        if (type == "PHONE") {
            ChangePhoneCodeActivity.start(this,data = AppPreferences.getUserBean()?.phone)
        } else {
            ChangePhoneCodeActivity.start(this,dataTwo = AppPreferences.getUserBean()?.email)
        }
    }
    // Puts the mode string under "data", the key initialize reads.
    companion object Launcher {
        fun start(context: Context, name: String) {
            val intent = Intent(context, ChangePhoneActivity::class.java)
            intent.putExtra("data", name)
            context.startActivity(intent)
        }
    }
}
