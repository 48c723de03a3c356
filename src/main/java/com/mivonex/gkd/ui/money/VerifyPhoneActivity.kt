/*
 * Verifies a phone number with an SMS code. click() reads the phone and code and picks a
 * PayCardViewModel request from pageType and oldPhoneChecked. Replies come back through LiveData
 * observers registered in initialize(): they start the resend countdown, move type 1 on to its
 * second step, or finish after posting PayPhoneEvent or saving the account phone. showStep() sets
 * the texts from the same two flags, so it has to run again whenever oldPhoneChecked changes.
 * codeTimer is shared by the code observer and resetCodeButton, and it is cancelled in onDestroy.
 */
package com.mivonex.gkd.ui.money

import android.annotation.SuppressLint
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
import com.mivonex.gkd.event.PayPhoneEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.money.bean.PayPhoneBean
import com.mivonex.gkd.ui.money.viewmodel.PayCardViewModel
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.android.synthetic.main.activity_verify_phone.*
import org.greenrobot.eventbus.EventBus

/**
 * Verifies a phone by SMS code.
 * type 0: bind the wallet phone (from the withdraw screen);
 * type 1: change the wallet phone: the bound wallet phone is checked first, then the new one is bound;
 * type 2: bind a phone to an account that has none.
 */
class VerifyPhoneActivity : ToolbarActivity<BasePresenter>() {

    /**
     * Created on first access, which happens while the observers are registered in initialize.
     */
    private val cardViewModel by lazy {
        createViewModel(PayCardViewModel::class.java)
    }
    /**
     * Read from the "type" extra; any value other than 1 or 2 takes the type 0 path in click() and
     * showStep().
     */
    private var pageType = 0

    // In type 1 the bound wallet phone must be checked before a new one can be bound.
    private var oldPhoneChecked = false

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, type: Int, phone: String? = null) {
            Intent(context, VerifyPhoneActivity::class.java).apply {
                putExtra("type", type)
                putExtra("phone", phone)
                context.startActivity(this)
            }
        }
    }

    /**
     * 60000 ms counted in 1000 ms ticks. With 59400 ms left, the button reads "59" followed by
     * to_resend, because integer division truncates.
     */
    private val codeTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            resetCodeButton()
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            tv_code.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
            tv_code.text = (millisUntilFinished / 1000).toString() + getString(R.string.to_resend)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_verify_phone
    }

    /**
     * Cancelling first stops a running countdown from writing its tick text over the reset label.
     */
    private fun resetCodeButton() {
        codeTimer.cancel()
        tv_code.isEnabled = true
        tv_code.setTextColor(ResourceUtils.getColor(R.color.color_58c7fe))
        tv_code.text = getString(R.string.send_code)
    }

    /**
     * Trimmed, so input of only spaces counts as empty.
     */
    private fun inputPhone(): String = ed_phone.text.toString().trim()

    private fun inputCode(): String = ed_code.text.toString().trim()

    fun click(view: View?) {
        // When isNoMoreClick reports false the tap is dropped; a null view passes this check and
        // then matches no branch.
        if (view != null && !isNoMoreClick(view)) {
            return
        }
        when (view?.id) {
            R.id.iv_back -> finish()
            R.id.iv_delete_code -> ed_code.setText("")
            R.id.tv_code -> {
                val phone = inputPhone()
                // Only an empty phone is refused here.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(getString(R.string.The_phone_code_cannot_be_empty))
                    return
                }
                // Both requests report to the same codeObserver, so the countdown behaves the same
                // for every type.
                if (pageType == 2) {
                    cardViewModel.fetchYyVerifyCode(PayPhoneBean(phone))
                } else {
                    cardViewModel.sendPayPhoneSms(PayPhoneBean(phone))
                }
            }
            R.id.btn_next -> {
                val phone = inputPhone()
                val code = inputCode()
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(getString(R.string.The_phone_code_cannot_be_empty))
                    return
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(getString(R.string.The_verification_code_cannot_be_empty))
                    return
                }
                when {
                    // Order matters: type 2 always binds the account phone, and unchecked type 1
                    // checks the bound wallet phone. Checked type 1 and type 0 fall through to
                    // payPhone.
                    pageType == 2 -> cardViewModel.yyBindPhone(PayPhoneBean(phone, code))
                    pageType == 1 && !oldPhoneChecked -> cardViewModel.checkPayPhone(PayPhoneBean(phone, code))
                    else -> cardViewModel.payPhone(PayPhoneBean(phone, code))
                }
            }
        }
    }

    override fun initialize() {
        // Defaults to 0 when the extra is missing.
        pageType = intent.getIntExtra("type", 0)
        val phone = intent.getStringExtra("phone")
        // A null or empty phone leaves the field as the layout set it.
        if (!TextUtils.isEmpty(phone)) {
            ed_phone.setText(phone)
        }
        // The step texts are set before any reply can arrive.
        showStep()

        // A code request that the server accepted starts the countdown; a refused one may be retried at once.
        val codeObserver = Observer<com.quatanix.basic.BaseResponse<String>> {
            if (it.isSuccess) {
                // The disabled button blocks new requests until onFinish calls resetCodeButton.
                tv_code.isEnabled = false
                codeTimer.start()
            } else {
                // A failed reply with a null message shows nothing.
                it.message?.let { msg -> ToastUtils.showShort(msg) }
            }
        }
        cardViewModel.getSendPayPhoneSmsLiveData.observe(this, codeObserver)
        cardViewModel.getYyVerifyCodeLiveData.observe(this, codeObserver)

        // Check of the bound wallet phone (type 1): only a true answer lets the user go on to the new phone.
        cardViewModel.getCheckPasswordLiveData.observe(this, Observer {
            // data is compared with true, so null and false are both treated as failure.
            if (it.isSuccess && it.data == true) {
                oldPhoneChecked = true
                // The fields and the timer are reset so the new phone needs its own code; showStep
                // then shows the new-phone texts.
                ed_phone.setText("")
                ed_code.setText("")
                resetCodeButton()
                showStep()
            } else {
                it.message?.let { msg -> ToastUtils.showShort(msg) }
            }
        })

        // Wallet phone bound: the withdraw screen learns the new pay phone.
        cardViewModel.getPayPhoneLiveData.observe(this, Observer {
            if (it.isSuccess) {
                ToastUtils.showShort(getString(R.string.gkd_verify_successful))
                // The phone is read from the field when the reply arrives, not when the request
                // was sent.
                EventBus.getDefault().post(PayPhoneEvent(inputPhone()))
                finish()
            } else {
                it.message?.let { msg -> ToastUtils.showShort(msg) }
            }
        })

        // Account phone bound: the stored user gets the phone.
        cardViewModel.getYyBindPhoneLiveData.observe(this, Observer {
            if (it.isSuccess) {
                ToastUtils.showShort(getString(R.string.gkd_verify_successful))
                // If no user is stored, nothing is saved, but the screen still finishes.
                val userBean = AppPreferences.getUserBean()
                if (userBean != null) {
                    userBean.phone = inputPhone()
                    AppPreferences.setUserBean(userBean)
                }
                finish()
            } else {
                it.message?.let { msg -> ToastUtils.showShort(msg) }
            }
        })

        // Only the code field is watched, and the next button only changes its background; click()
        // still checks for empty input.
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s)) {
                    iv_delete_code.visibility = View.GONE
                    btn_next.background = ResourceUtils.getDrawable(R.drawable.back_ededed_22)
                } else {
                    iv_delete_code.visibility = View.VISIBLE
                    btn_next.background = ResourceUtils.getDrawable(R.drawable.back_fea203_22)
                }
            }
        })
    }

    private fun showStep() {
        // The branches are tried in order, so checked type 1 reaches the third branch only after
        // the unchecked case fails.
        when {
            pageType == 2 -> {
                tv_title.text = getString(R.string.gkd_band_phone)
                tv_content.text = getString(R.string.gkd_operations_band_phone_tips)
            }
            pageType == 1 && !oldPhoneChecked -> {
                tv_title.text = getString(R.string.gkd_unbundle_verify_phone)
                tv_content.text = getString(R.string.please_enter_the_current_binding_phone_number)
            }
            pageType == 1 -> {
                tv_title.text = getString(R.string.gkd_band_phone)
                tv_content.text = getString(R.string.please_enter_your_new_phone_number)
            }
            else -> {
                tv_title.text = getString(R.string.gkd_verify_phone)
                tv_content.text = getString(R.string.gkd_verify_phone_contact)
            }
        }
    }

    override fun onDestroy() {
        // A CountDownTimer keeps ticking after the activity is gone, so it is stopped here.
        super.onDestroy()
        codeTimer.cancel()
    }
}
