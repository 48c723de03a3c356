/*
 * Lets the user prove identity with a code sent to the bound phone or email before setting or
 * changing the payment password. `Starter` opens the screen with a page type and a flag, and
 * `initialize` reads both back. `initialize` also picks the channel from the stored user and
 * observes the view model's two live data streams. A send-code tap requests a code, and success
 * starts a 60-second countdown. A next tap checks the code, and success opens
 * `SetPayPasswordActivity` with request code 106, whose OK result closes this screen when the flag
 * is set.
 */
package com.mivonex.gkd.ui.money

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.login.PostCodeBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.pay.viewmodel.PayPasswordViewModel
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.android.synthetic.main.activity_change_pay_password.*

/**
 * @Description:修改支付密码
 */
class ChangePayPasswordActivity : ToolbarActivity<BasePresenter>() {
    // Lazy, so the view model is only created on first use in `initialize` or a click handler.
    private val payPasswordViewModel by lazy {
        createViewModel(PayPasswordViewModel::class.java)
    }
    // True verifies through the bound phone and false through email. `initialize` sets it from the
    // stored user, and `tv_change` toggles it.
    private var usePhone = true
    // 1 shows the change-password title and text, 2 the set-password ones; any other value leaves
    // the layout's defaults.
    private var pageType = 1
    // When true, an OK result for request 106 finishes this screen too.
    private var finishOnResult: Boolean = false

    companion object Starter {
        /**
         * The extra keys "type" and "keyForResult" must match the ones read in `initialize`.
         */
        fun start(context: Context, pageType: Int, finishOnResult: Boolean) {
            Intent(context, ChangePayPasswordActivity::class.java).apply {
                putExtra("type", pageType)
                putExtra("keyForResult", finishOnResult)
                context.startActivity(this)
            }
        }
    }

    // Runs 60,000 ms in 1,000 ms steps. The label shows whole seconds left, e.g. 59,400 ms gives
    // 59400 / 1000 = 59 followed by the resend text.
    private val codeTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            tv_code.isEnabled = true
            tv_code.setTextColor(ResourceUtils.getColor(R.color.color_58c7fe))
            tv_code.text = getString(R.string.send_code)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            tv_code.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
            tv_code.text = (millisUntilFinished / 1000).toString() + getString(R.string.to_resend)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_pay_password
    }

    // Called on a channel switch so a running countdown for the old channel does not keep the
    // button disabled. `cancel` stops `onFinish` from running, so the label is restored here by
    // hand.
    private fun resetCodeButton() {
        codeTimer.cancel()
        tv_code.isEnabled = true
        tv_code.setTextColor(ResourceUtils.getColor(R.color.color_58c7fe))
        tv_code.text = getString(R.string.send_code)
    }


    @SuppressLint("SetTextI18n")
    fun click(view: View?) {
        // Only a non-null view is throttled; a null view passes this check but then matches no
        // branch.
        if (view != null && !isNoMoreClick(view)) {
            return
        }
        when (view?.id) {
            R.id.btn_next -> {
                // The check sends "1" for the phone channel and "2" for email, together with the
                // trimmed code.
                val code = ed_code.text.toString().trim()
                if (usePhone) {
                    payPasswordViewModel.checkSmsCode("1", code)
                } else {
                    payPasswordViewModel.checkSmsCode("2", code)
                }
            }
            R.id.tv_code -> {
                if (usePhone) {
                    // The request carries this class's simple name as its second argument.
                    payPasswordViewModel.getSmsCode(PostCodeBean("8", "1", "PHONE"), javaClass.simpleName)
                } else {
                    payPasswordViewModel.getSmsCode(PostCodeBean("8", "2", "EMAIL"), javaClass.simpleName)
                }
            }
            R.id.tv_change -> {
                // Each tap flips the channel, and `tv_type` then names the other channel as the
                // one to switch to.
                usePhone = !usePhone
                val bean = AppPreferences.getUserBean()
                if (usePhone) {
                    tv_message.text = getString(R.string.bound_mobile_phone) + bean?.phone
                    tv_tip.text = getString(R.string.lost_cell_phone_number)
                    tv_type.text = getString(R.string.email_verification)
                    resetCodeButton()
                } else {
                    tv_message.text = getString(R.string.bound_mailbox) + bean?.email
                    tv_tip.text = getString(R.string.lost_cell_email_number)
                    tv_type.text = getString(R.string.phone_verification)
                    resetCodeButton()
                }
            }
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_delete_code -> {
                ed_code.setText("")
            }

        }

    }

    @SuppressLint("ResourceType")
    override fun initialize() {
        pageType = intent.getIntExtra("type", 1)
        finishOnResult = intent.getBooleanExtra("keyForResult", false)
        // On success the send button stays disabled until the countdown ends. On failure the
        // message is toasted, or an empty string if none is given.
        payPasswordViewModel.smsCodeLiveData().observe(this, Observer {
            if (it.isSuccess) {
                tv_code.isEnabled = false
                codeTimer.start()
            } else {
                ToastUtils.showShort(it.message ?: "")
            }
        })
        // A successful check reads the typed code again and passes only the current channel's
        // contact, with the other one null. The 106 request code is matched in `onActivityResult`.
        payPasswordViewModel.checkResultLiveData().observe(this, Observer {
            if (it.isSuccess) {
                if (usePhone) {
                    val code = ed_code.text.toString().trim()
                    val bean = AppPreferences.getUserBean()
                    (SetPayPasswordActivity.Companion).start(this@ChangePayPasswordActivity, code, bean?.phone, null, 106)
                } else {
                    val code = ed_code.text.toString().trim()
                    val bean = AppPreferences.getUserBean()
                    (SetPayPasswordActivity.Companion).start(this@ChangePayPasswordActivity, code, null, bean?.email, 106)
                }

            } else {
                ToastUtils.showShort(it.message ?: "")
            }

        })

        //初始化数据
        val bean = AppPreferences.getUserBean()
        bean?.let {
            // With both contacts bound, email is the default and `tv_type` is made visible so the
            // user can switch. With only one contact, `tv_type` keeps its layout visibility.
            if (!TextUtils.isEmpty(bean.phone) && !TextUtils.isEmpty(bean.email)) {
                usePhone = false
                tv_message.text = getString(R.string.bound_mailbox) + bean.email
                tv_tip.text = getString(R.string.lost_cell_email_number)
                tv_type.text = getString(R.string.phone_verification)
                tv_type.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(bean.phone)) {
                usePhone = true
                tv_message.text = getString(R.string.bound_mobile_phone) + bean.phone
                tv_tip.text = getString(R.string.lost_cell_phone_number)
            } else if (!TextUtils.isEmpty(bean.email)) {
                usePhone = false
                tv_message.text = getString(R.string.bound_mailbox) + bean.email
                tv_tip.text = getString(R.string.lost_cell_email_number)
            }
        }
        when (pageType) {
            1 -> {
                tv_title.text = getString(R.string.change_the_payment_password)
                tv_content.text = getString(R.string.please_verify_your_identity_and_reset_your_payment_password)
            }
            2 -> {
                tv_title.text = getString(R.string.set_the_payment_password)
                tv_content.text = getString(R.string.please_verify_your_identity_before_setting_the_payment_password)
            }
        }
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Empty input hides the delete icon and greys out `btn_next` and makes it unclickable.
            // Any text shows the icon and re-enables the button with the active background.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s)) {
                    iv_delete_code.visibility = View.GONE
                    btn_next.background = ResourceUtils.getDrawable(R.drawable.back_ededed_22)
                    btn_next.isClickable = false
                } else {
                    iv_delete_code.visibility = View.VISIBLE
                    if (ed_code.length() > 0) {
                        btn_next.isClickable = true
                        btn_next.background = ResourceUtils.getDrawable(R.drawable.back_fea203_22)

                    }
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three conditions must hold, so a cancelled result or another request code leaves
        // this screen open.
        if (finishOnResult && requestCode == 106 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks no longer update views after the activity is
        // destroyed.
        codeTimer.cancel()
    }
}
