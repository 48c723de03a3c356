/*
 * Runs the second step of the change: the user enters a new phone number or email, requests a code
 * for it, and submits both to bind the new value. The mode comes from the "data" extra in
 * initialize: non-null selects phone and null selects email, and that one check steers the layout,
 * the length filter, the code request and the bind request. In phone mode the number sent is the
 * district text and the typed number joined by a space, and the district can be replaced through
 * AreaSelectActivity, whose result arrives in onActivityResult. onCodeSent starts the 60-second
 * resend lock, and onChangeSuccess writes the new value into the stored user bean and opens
 * AccountActivity.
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
import androidx.core.view.isVisible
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
import kotlinx.android.synthetic.main.activity_change_phone_code.*

class ChangePhoneCodeActivity : ToolbarActivity<AccountPresenter>() {

    // Holds the "data" extra; only whether it is null matters here, not its text.
    private var type: String? = null

    // Same 60-second lock with 1-second ticks on the send-code view as in the first step; started
    // only by onCodeSent and cancelled in onDestroy.
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            tv_code.isEnabled = true
            tv_code.setTextColor(ResourceUtils.getColor(R.color.color_333333))
            tv_code.setText(getString(R.string.send_code))
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_code.isEnabled = false
            tv_code.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
            // E.g. 9800 ms left shows 9 followed by the resend text.
            tv_code.setText((millisUntilFinished / 1000).toString() + getString(R.string.to_resend))
        }
    }

    // The countdown starts only when this callback runs; the bean is unused.
    fun onCodeSent(bean: CodeBean?) {

        countDownTimer.start()
    }

    fun click(view: View?) {
        // Continues only when isNoMoreClick returns true; a null view falls through and matches no
        // branch.
        if (view != null && !view.isNoMoreClick()) {
            return
        }

        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_district -> {
                var intent = Intent()
                intent.setClass(this, AreaSelectActivity::class.java)
                // Request code 1 is the one onActivityResult checks before it updates the
                // district.
                startActivityForResult(intent, 1)
            }
            R.id.tv_code -> {
                // 发送验证码
                if (type != null) {
                    // Phone mode sends the number joined to the district text by a space, e.g.
                    // district "+1" and "5550100" give "+1 5550100"; no email is sent.
                    presenter.sendVisitorCode(PostVisitorCodeBean(null,"7", tv_district.text.toString() + " " +  ed_phone.text.toString().trim()),"ChangePhoneCodeActivity")

                } else {
                    // When validateEmail returns true the click stops before sending; the second
                    // argument is the please-input-correct-email text.
                    var codeCheckRes = ValidateUtils.validateEmail(ed_phone.text.toString().trim(), getString(R.string.please_input_correct_email))
                    if (codeCheckRes) return
                    presenter.sendVisitorCode(PostVisitorCodeBean(ed_phone.text.toString().trim(),"5", null),"ChangePhoneCodeActivity")
                }

            }
            R.id.btn_next -> {
                if (type != null) {
                    // Binds the same district-plus-number string used for the code request, so a
                    // district change between the two taps changes what is bound.
                    presenter.bindPhone(PostPhoneBean(tv_district.text.toString() + " " + ed_phone.text.toString().trim(), ed_code.text.toString().trim()),"ChangePhoneCodeActivity")
                } else {
                    // Same email check as for the code request, run again because the field may
                    // have changed since.
                    var codeCheckRes = ValidateUtils.validateEmail(ed_phone.text.toString().trim(), getString(R.string.please_input_correct_email))
                    if (codeCheckRes) return
                    presenter.bindEmail(PostEmailBean(ed_phone.text.toString().trim(), ed_code.text.toString().trim()),"ChangePhoneCodeActivity")
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone_code
    }

    override fun initialize() {
        type = intent.getStringExtra("data")
        intent.getStringExtra("data_two")
        if (type != null) {
            tv_title.setText(getString(R.string.change_phone))
            tv_message.setText(getString(R.string.change_phone_number))
            ed_phone.run {
                // Phone entry is capped at 11 characters and email entry at 32 below; assigning
                // the array replaces any filters set on the field.
                filters = arrayOf(InputFilter.LengthFilter(11))
                hint = getString(R.string.please_input_new_phone_number)
                inputType = InputType.TYPE_CLASS_PHONE
            }
        } else {
            tv_title.setText(getString(R.string.change_email))
            tv_message.setText(getString(R.string.change_email_number))
            ed_phone.run {
                filters = arrayOf(InputFilter.LengthFilter(32))
                hint = getString(R.string.please_input_new_email_number)
            }
            // The district row is hidden in email mode, so only the typed address is used.
            ll_distract.isVisible = false
            ed_phone.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        }

        // This watcher and the one on ed_code apply the same rule: Next is enabled only when both
        // the new value and the code are non-empty, so typing in either field checks both again.
        ed_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (EmptyUtils.isStringEmpty(s)) {
                    btn_next.isEnabled = false
                    btn_next.setBackgroundResource(R.drawable.back_ededed_22)
                } else {
                    if (ed_phone.length() > 0 && ed_code.length() > 0) {
                        btn_next.isEnabled = true
                        btn_next.setBackgroundResource(R.drawable.back_fea203_22)

                    } else {
                        btn_next.isEnabled = false
                        btn_next.setBackgroundResource(R.drawable.back_ededed_22)

                    }
                }

            }
        })
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (EmptyUtils.isStringEmpty(s)) {
                    btn_next.setBackgroundResource(R.drawable.back_ededed_22)
                    btn_next.isEnabled = false
                } else {
                    if (ed_phone.length() > 0 && ed_code.length() > 0) {
                        btn_next.isEnabled = true
                        btn_next.setBackgroundResource(R.drawable.back_fea203_22)

                    } else {
                        btn_next.isEnabled = false
                        btn_next.setBackgroundResource(R.drawable.back_ededed_22)

                    }
                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            // Ignores cancelled picks and empty results; otherwise the "code" extra replaces the
            // district text used in later requests.
            if (resultCode != RESULT_OK) return
            if(data == null)return
            var code =  data.getStringExtra("code")
            tv_district.text = code


        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so they don't update views after the activity is destroyed.
        countDownTimer.cancel()
    }

    // Copies the new phone or email from the response into the stored user bean and saves it, so
    // later reads from AppPreferences see the change, then shows a toast and opens
    // AccountActivity.
    fun onChangeSuccess(bind : BandBean?) {
        if (type != null) {
            val userBean = AppPreferences.getUserBean()
            userBean?.phone = bind?.phone.toString()
            AppPreferences.setUserBean(userBean)
            ToastUtils.showShort(getString(R.string.change_success))
            AccountActivity.Companion.start(this)
        } else {
            val userBean = AppPreferences.getUserBean()
            userBean?.email = bind?.email.toString()
            AppPreferences.setUserBean(userBean)
            ToastUtils.showShort(getString(R.string.change_success))
            AccountActivity.Companion.start(this)
        }
    }

    companion object Launcher {
        /**
         * Both extras are put even when null; the first step passes only one of them, and that
         * choice fixes the mode here.
         */
        fun start(context: Context, data: String? = null, dataTwo: String? = null) {
            val intent = Intent(context, ChangePhoneCodeActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("data_two", dataTwo)
            context.startActivity(intent)
        }
    }
}
