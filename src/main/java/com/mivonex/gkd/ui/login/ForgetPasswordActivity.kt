/*
 * Runs the forgot-password screen: the user enters a phone number or email, asks for a
 * verification code, then submits that code to go on to the reset screen. initialize wires text
 * watchers that gate the confirm button and calls refreshUserSession to subscribe to
 * LoginViewModel results; click turns taps into view-model requests, and the observers act on the
 * answers. Whether the trimmed account contains "@" picks the email or phone route at each step. A
 * phone route sends the district text, a space, then the number. A 60-second countdown locks the
 * get-code button after a code is sent and is cancelled on successful verification or destroy.
 */
package com.mivonex.gkd.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.example.baselibrary.utils.ValidateUtils
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.login.CodeBean
import com.mivonex.gkd.bean.login.PostVisitorCodeBean
import com.mivonex.gkd.bean.login.VerVisitorCodeBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.ui.login.repository.LoginViewModel
import com.mivonex.gkd.utils.EmptyUtils
import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : ToolbarActivity<AccountPresenter>() {

    // Stays null until refreshUserSession runs from initialize, so every ?. call on it before then
    // does nothing.
    private var viewModel: LoginViewModel? = null;

    //是否是邮箱模式
    private var emailMode = false;

    companion object {
        /**
         * A null context is ignored and no screen is opened.
         */
        fun start(context: Context?) {
            context ?: return
            val starter = Intent(context, ForgetPasswordActivity::class.java)
            context.startActivity(starter)

        }
    }

    // Runs 60 seconds in one-second ticks; both callbacks write to tv_get_code, so it must be
    // cancelled once that view is gone.
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            tv_get_code.isEnabled = true
            tv_get_code.text = getString(R.string.to_obtain)
            applyCompatTextColor(tv_get_code)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            tv_get_code.isEnabled = false
            tv_get_code.text =
                getString(R.string.to_obtain_add) + (millisUntilFinished / 1000).toString() + getString(
                    R.string.get_time
                )
            // On API levels below M, applyCompatTextColor does nothing, so this grey stays after
            // the timer finishes.
            tv_get_code.setTextColor(ResourceUtils.getColor(R.color.color_c4c4c4))
        }

    }

    // Creates the view model and observes both result streams on this activity's lifecycle; click
    // depends on this having run, since requests go through viewModel.
    private fun refreshUserSession() {
        viewModel = createViewModel(LoginViewModel::class.java)
        viewModel?.verVisitorResultLiveData
            ?.observe(this, object : Observer<BaseResponse<String>> {
                override fun onChanged(response: BaseResponse<String>) {
                    // Failed responses are ignored, so the user stays on this screen with no
                    // message from this observer.
                    if (response.isSuccess) {
                        val account = ed_account.text.toString().trim()
                        val district = tv_district.text.toString().trim()
                        val code = ed_code.text.toString().trim()
                        // The reset route follows the account currently typed, matching the
                        // route used by the verify request.
                        if (account.contains("@")) {
                            ResetPasswordActivity.start(this@ForgetPasswordActivity, account, code, "EMAIL")
                        } else {
                            // The phone route passes the district and number joined by a space,
                            // e.g. "+1" and "5550100" become "+1 5550100", the same form sent to
                            // verVisitorCode.
                            ResetPasswordActivity.start(this@ForgetPasswordActivity, "$district $account", code, "PHONE")
                        }

                        // Stops the countdown and restores the get-code button, so coming back to
                        // this screen shows it usable again.
                        countDownTimer.cancel()
                        tv_get_code.isEnabled = true
                        tv_get_code.text = getString(R.string.to_obtain)
                        applyCompatTextColor(tv_get_code)
                    }
                }
            })

        viewModel?.codeResultLiveData?.observe(this, object : Observer<BaseResponse<CodeBean>> {
            override fun onChanged(res: BaseResponse<CodeBean>) {
                if (res.isSuccess) {
                    // A success with null data neither starts the countdown nor shows a toast.
                    if (res.data != null) {
                        countDownTimer.start()
                        val account = ed_account.text.toString().trim()
                        val district = tv_district.text.toString().trim()

                        // emailMode holds the route of the last get-code request, not the field's
                        // current text, so the toast matches the request that was actually sent.
                        if (emailMode) {
                            ToastUtils.showShort(getString(R.string.send_code_email_tips) + "$account" + getString(R.string.send_code_tips))
                        } else {
                            ToastUtils.showShort(getString(R.string.send_code_phone_tips) + "$district $account" + getString(R.string.send_code_tips))
                        }
                    }
                }
            }
        })


    }

    override fun getLayoutId(): Int = R.layout.activity_forget_password

    override fun initialize() {
        // Shows the clear icon while the field has text, and enables the confirm button only when
        // both fields are longer than five characters.
        ed_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (EmptyUtils.isStringEmpty(s)) {
                    iv_delete.visibility = View.GONE
                    // The district row comes back only when the field is emptied; deleting just
                    // the "@" leaves it hidden.
                    ll_district.visibility = View.VISIBLE
                    tv_login.isEnabled = false
                    tv_login.setBackgroundResource(R.drawable.back_18fea203_8)
                    tv_login.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                } else {
                    iv_delete.visibility = View.VISIBLE
                    // Needs at least six characters in each field, e.g. a six-character account
                    // with a five-character code keeps the button disabled.
                    if (ed_account.length() > 5 && ed_code.length() > 5) {
                        tv_login.isEnabled = true
                        tv_login.setBackgroundResource(R.drawable.back_fea203_8)
                        tv_login.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    } else {
                        tv_login.isEnabled = false
                        tv_login.setBackgroundResource(R.drawable.back_18fea203_8)
                        tv_login.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                    }
                    // An "@" marks an email, so the district selector is hidden.
                    if (ed_account.text.toString().trim().contains("@")) {
                        ll_district.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {


            }

        })

        // Repeats the account watcher's length rule, so editing either field updates the button.
        ed_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (EmptyUtils.isStringEmpty(s)) {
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

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        refreshUserSession()
    }

    fun click(view: View?) {
        // A non-null view that isNoMoreClick rejects is dropped; a null view passes through and
        // matches no branch below.
        if (view != null && !isNoMoreClick(view)) {
            return
        }
        when (view?.id) {
            R.id.iv_delete -> {
                ed_account.setText("")
            }
            R.id.ll_district -> {
                var intent = Intent()
                intent.setClass(this, AreaSelectActivity::class.java)
                // Request code 1 is the one onActivityResult reads the chosen district from.
                startActivityForResult(intent, 1)
            }
            R.id.iv_1 -> {
                finish()
            }
            R.id.tv_get_code -> {
                val account = ed_account.text.toString().trim()
                val district = tv_district.text.toString().trim()
                if (!TextUtils.isEmpty(account)) {
                    if (account.contains("@")) {
                        // When validateEmail returns true, no request is sent.
                        if (ValidateUtils.validateEmail(account, getString(R.string.please_input_correct_email))) {
                            return
                        }
                        // Recorded here so the code observer picks the email toast.
                        emailMode = true
                        viewModel?.getVisitorCode(PostVisitorCodeBean(account, "2", null))
                    } else {
                        emailMode = false
                        // The phone route sends the email field as null and the district-prefixed
                        // number.
                        viewModel?.getVisitorCode(PostVisitorCodeBean(null, "2", "$district $account"))
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.input_phone_or_email))
                }
            }
            R.id.tv_login -> {
                val account = ed_account.text.toString().trim()
                val district = tv_district.text.toString().trim()
                val mCode = ed_code.text.toString().trim()
                if (!TextUtils.isEmpty(account)) {
                    if (account.contains("@")) {
                        // Same email check as the get-code branch; on true, the verify request is
                        // skipped.
                        if (ValidateUtils.validateEmail(account, getString(R.string.please_input_correct_email))) {
                            return
                        }
                        // The email and phone routes pass different type strings, "2" here and "1"
                        // below, along with a matching route label.
                        viewModel?.verVisitorCode(
                            VerVisitorCodeBean(
                                account, null,
                                "2",
                                mCode, "EMAIL"
                            )
                        )
                    } else {
                        viewModel?.verVisitorCode(
                            VerVisitorCodeBean(
                                null, "$district $account",
                                "1",
                                mCode, "PHONE"
                            )
                        )
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.input_phone_or_email))
                }
            }

        }
    }

    // Closes this screen whenever the login state changes.
    override fun onLoginChanged() {
        finish()
    }


    // Only request 1 (district selection) is handled; a cancelled or data-less result leaves
    // tv_district unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                if (data == null) {
                    return
                }
                // The picked district is read from the "code" extra and shown as-is, later
                // prefixed to phone numbers.
                val code = data.getStringExtra("code")
                tv_district.text = code
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps the timer from writing to this activity's views after it is
        // destroyed.
        countDownTimer.cancel()
    }

    @SuppressLint("ResourceType", "NewApi")
    private fun applyCompatTextColor(textView: TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val xmlColor = resources.getXml(R.color.down_517d95_90)
            val color = ColorStateList.createFromXml(resources, xmlColor, null)
            textView.setTextColor(color)
        }
    }
}
