/*
 * Runs the change-password screen: the user gets a verification code by phone or email, types it
 * with a new password, and the code is checked before the reset is sent. The channel is never
 * stored on its own; every request reads it back from tv_message, so whether that text contains
 * the "bound phone" string picks phone ("1"/"PHONE") or email ("2"/"EMAIL"). A 60-second
 * CountDownTimer locks tv_code between sends. The flow runs in this order: tv_release calls
 * verifyVisitorCode, onCodeVerified submits resetPassword, and onResetSuccess clears the session
 * through forceRelogin.
 */
package com.mivonex.gkd.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.Observer
import com.example.baselibrary.utils.KeyboardUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.example.baselibrary.utils.ValidateUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.login.CodeBean
import com.mivonex.gkd.bean.login.PostCodeBean
import com.mivonex.gkd.bean.login.PostResetPasswordBean
import com.mivonex.gkd.bean.login.VerVisitorCodeBean
import com.mivonex.gkd.follow.VisitorViewModel
import com.mivonex.gkd.helper.UserSessionHelper
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.ui.main.activity.MainActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.EmptyUtils
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : ToolbarActivity<AccountPresenter>() {
    companion object{
        /**
         * Both extras are optional; a null argument comes back as null from getStringExtra in
         * initialize, which picks the screen's starting mode from which extras are present.
         */
        fun start( context : Context , data : String? = null , dataTwo : String? = null) {
            context.startActivity(Intent(context, ChangePasswordActivity::class.java).putExtra("data", data).putExtra("data_two", dataTwo))

        }
    }

    // data travels as the phone-side field of the phone verification request, and dataTwo as the
    // first field of the email one.
    private var data:String? = null
    private var dataTwo:String? = null
    private var passwordVisible = false

    // Flipped only by tv_type and used only to pick which texts to show; requests take the channel
    // from tv_message's text instead.
    private var phoneMode : Boolean = true

    // Runs 60000 ms with a tick every 1000 ms; with 59000 ms left the label becomes "59" followed
    // by to_resend, since the division drops the remaining milliseconds.
    private val countDownTimer = object : CountDownTimer(60 * 1000, 1000) {

        @SuppressLint("SetTextI18n")

        override fun onTick(millisUntilFinished: Long) {

            // Disabled on every tick, so the code cannot be requested again until onFinish or
            // resetCountdown turns it back on.
            tv_code.isEnabled = false

            tv_code.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))

            tv_code.text = (millisUntilFinished / 1000).toString() + getString(R.string.to_resend)

        }





        override fun onFinish() {

            tv_code.isEnabled = true

            tv_code.setTextColor(ResourceUtils.getColor(R.color.color_highlight_text))

            tv_code.text = getString(R.string.send_code)

        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }



    override fun initialize() {

        data = intent.getStringExtra("data")
        dataTwo = intent.getStringExtra("data_two")
        // With both extras set, the screen starts on phone and shows tv_type so the user can
        // switch to email. With only one extra, the toggle stays in its layout state and the
        // message fixes the channel.
        if(dataTwo!=null&&data!=null){
            tv_message.text = getString(R.string.mobile_phone_number_has_been_bound) + " " + AppPreferences.getUserBean()?.phone
            tv_type.visibility = View.VISIBLE
            tv_type.text = getString(R.string.email_password_change)
        }else if(data!=null){
            tv_message.text = getString(R.string.mobile_phone_number_has_been_bound) + " " + AppPreferences.getUserBean()?.phone
        }else if(dataTwo!=null){
            tv_message.text = getString(R.string.tipsBindEmail) + " " + AppPreferences.getUserBean()?.email

        }

        ed_code.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }



            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }



            // tv_release is enabled only when both ed_code and ed_password are non-empty. The
            // password watcher below repeats this check, so editing either field updates the
            // button.
            override fun afterTextChanged(s: Editable) {

                if (EmptyUtils.isStringEmpty(s)) {

                    tv_release.isEnabled = false

                    tv_release.setBackgroundResource(R.drawable.back_ededed_22)

                    tv_release.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))

                } else {

                    if (ed_code.length() > 0 && ed_password.length() > 0) {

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

        })

        ed_password.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }



            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }



            override fun afterTextChanged(s: Editable) {

                if (EmptyUtils.isStringEmpty(s)) {

                    tv_release.isEnabled = false

                    tv_release.setBackgroundResource(R.drawable.back_ededed_22)

                    tv_release.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))

                } else {

                    if (ed_code.length() > 0 && ed_password.length() > 0) {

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

        })

    }


    // Hides the progress dialog shown before verifyVisitorCode, so a failed request does not leave
    // the screen blocked.
    override fun showError(t: Throwable) {
        super.showError(t)

        hideProgressDialog()

    }

    // Only starts the resend lockout; the returned bean is not read.
    fun onCodeSent(bean : CodeBean?) {
        countDownTimer.start()
    }

    /**
     * 验证码校验通过后提交新密码
     */
    fun onCodeVerified(data : String?) {
        // The same tv_message check used when sending the code, so the reset goes through the
        // channel the code was verified on.
        if(tv_message.text.toString().contains(getString(R.string.mobile_phone_number_has_been_bound))){
            getPresenter().resetPassword(PostResetPasswordBean(ed_password.text.toString().trim(), "1", ed_code.text.toString().trim(), "PHONE"))
        }else{
            getPresenter().resetPassword(PostResetPasswordBean(ed_password.text.toString().trim(), "2", ed_code.text.toString().trim(), "EMAIL"))
        }
    }



    override fun onDestroy() {

        super.onDestroy()


        // Cancelled so no later tick or finish writes to tv_code after the activity is gone.
        countDownTimer.cancel()

    }

    fun onResetSuccess(data : String) {
        hideProgressDialog()

        ToastUtils.showShort(getString(R.string.reset_password_success))

        forceRelogin()

    }

    fun click(view : View?) {

        // A null view skips the isNoMoreClick check and then matches no branch. A non-null view
        // for which isNoMoreClick returns false is dropped.
        if (view != null && !isNoMoreClick(view)) {

            return

        }
        when (view?.id) {

            R.id.iv_back -> {

                finish()

            }
            R.id.iv_visible -> {
                // Despite its name, this only toggles whether the password is shown.
                refreshUserSession()
            }
            R.id.tv_type ->{
                // Switching channel also cancels any running countdown, so a code can be requested
                // at once for the new target.
                phoneMode = !phoneMode
                if(phoneMode){
                    tv_message.text = getString(R.string.mobile_phone_number_has_been_bound) + " " + AppPreferences.getUserBean()?.phone
                    tv_type.text = getString(R.string.email_password_change)
                    resetCountdown()
                }else{
                    tv_message.text = getString(R.string.tipsBindEmail) + " " + AppPreferences.getUserBean()?.email
                    tv_type.text = getString(R.string.phone_password_change)
                    resetCountdown()
                }
            }
            R.id.tv_code -> {

                if(tv_message.text.toString().contains(getString(R.string.mobile_phone_number_has_been_bound))){
                    // The first field is "3" for both channels; only the channel code and name
                    // differ.
                    getPresenter().sendVerificationCode(PostCodeBean("3" , "1", "PHONE"),"ChangePasswordActivity")
                }else{
                    getPresenter().sendVerificationCode(PostCodeBean("3" , "2", "EMAIL"),"ChangePasswordActivity")
                }

            }

            R.id.tv_release -> {

                KeyboardUtils.hideKeyboard(ed_password)

                // Each ValidateUtils call gets the text and its message, and a true result stops
                // the submit. The checks run in order: code not empty, password not empty, then
                // password format.
                if (ValidateUtils.validateNotEmpty(ed_code.text.toString().trim(), getString(R.string.The_verification_code_cannot_be_empty)) )

                    return

                if (ValidateUtils.validateNotEmpty(ed_password.text.toString().trim(), getString(R.string.The_password_cannot_be_empty)) ) {

                    return

                }

                if (ValidateUtils.validatePassword(ed_password.text.toString().trim(), getString(R.string.please_enter_the_password_for_English_and_Numbers))) {

                    return

                }

                if(tv_message.text.toString().contains(getString(R.string.mobile_phone_number_has_been_bound))){
                    showProgressDialog()
                    // The phone request puts data in the second field and leaves the first null.
                    // The email branch reverses this with dataTwo.
                    getPresenter().verifyVisitorCode(VerVisitorCodeBean(null, data, "1", ed_code.text.toString().trim(), "PHONE"),
                        "ChangePasswordActivity")

                }else{
                    showProgressDialog()
                    getPresenter().verifyVisitorCode(VerVisitorCodeBean(dataTwo, null, "2", ed_code.text.toString().trim(), "EMAIL"),
                        "ChangePasswordActivity")

                }

            }


        }

    }

    // Clears the token and user first, then requests a visitor session. Only a successful response
    // calls UserSessionHelper.onLogout and opens MainActivity; on failure the user stays on this
    // screen with no saved session.
    override fun forceRelogin() {

        //用户信息置空
        AppPreferences.clearToken()

        AppPreferences.clearUser()

        val visitorViewModel = createViewModel(VisitorViewModel::class.java)
        // Observed with this activity as owner, so the callback only arrives while this screen's
        // lifecycle is active.
        visitorViewModel.resultLiveData.observe(this, Observer { response ->
            if (response.isSuccess) {
                UserSessionHelper.onLogout(response.data)

                MainActivity.start(this)

            }
        })
        visitorViewModel.requestVisitor()
    }

    private fun refreshUserSession() {
        passwordVisible = !passwordVisible
        if (passwordVisible) {
            iv_visible.setImageResource(R.drawable.signup_icon_openeye)
            ed_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            iv_visible.setImageResource(R.drawable.signup_icon_closeeye)
            ed_password.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Puts the cursor at the end, since swapping the transformation method can move it. The
        // trimmed length is never longer than the text, so the index is always in range.
        ed_password.setSelection(ed_password.text.toString().trim().length)
    }

    // Puts tv_code back to the ready state that onFinish sets, but without waiting for the timer
    // to run out.
    private fun resetCountdown(){
        countDownTimer.cancel()
        tv_code.isEnabled = true
        tv_code.setTextColor(ResourceUtils.getColor(R.color.color_highlight_text))
        tv_code.text = getString(R.string.send_code)
    }
}
