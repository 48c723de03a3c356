/*
 * Runs the first step of account registration, taking a phone number or email address and asking
 * LoginViewModel for a verification code. The account field's text watcher enables the next button
 * once the input is long enough and hides the district picker for email input. Tapping next sets
 * emailMode and calls getVisitorCode. The observer set up in observeCodeResult reads emailMode and
 * the current field text, then opens CodeActivity as EMAIL or PHONE. The district chosen in
 * AreaSelectActivity comes back through onActivityResult with request code 1 and fills
 * tv_district.
 */
package com.mivonex.gkd.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.Observer
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.example.baselibrary.utils.ValidateUtils
import com.mivonex.gkd.R
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.login.CodeBean
import com.mivonex.gkd.bean.login.PostVisitorCodeBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.ui.login.repository.LoginViewModel
import com.mivonex.gkd.ui.webview.WebViewActivityV2
import com.mivonex.gkd.utils.EmptyUtils
import com.mivonex.gkd.utils.StringUtil
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : ToolbarActivity<AccountPresenter>() {

    companion object {

        /**
         * Does nothing when context is null because of the safe call.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }

    // Stays null until initialize calls observeCodeResult, so every use goes through a safe call.
    private var viewModel: LoginViewModel? = null
    // Written by click just before each request and read by the code observer, which uses it to
    // choose between the EMAIL and PHONE flows.
    private var emailMode = false

    override fun getLayoutId(): Int = R.layout.activity_register

    /**
     * Shows the agreement text with clickable links to the service and privacy agreements.
     */
    private fun refreshUserSession() {
        tv_agreement.text = String.format(
            getString(R.string.signing_in_agrees_to_the_agreement),
            getString(R.string.signing_in_service),
            getString(R.string.signing_in_privacy)
        )

        val strUserAgreement = getString(R.string.signing_in_service)
        val strPrivacy = getString(R.string.signing_in_privacy)
        // Each offset is the first match in the formatted text, so the links cover the first place
        // each name appears.
        val strUserAgreementFirstIndexOf = tv_agreement.text.indexOf(strUserAgreement)
        val strPrivacyFirstIndexOf = tv_agreement.text.indexOf(strPrivacy)

        // The spans are built on a copy of the plain string and then put back on tv_agreement.
        val sb = SpannableStringBuilder(tv_agreement.text.toString())
        val clickableSpans: MutableList<StringUtil.MessageBean> = mutableListOf()

        // The empty first argument is not read here; only first and last are used, as the span
        // start and exclusive end.
        clickableSpans.add(
            StringUtil.MessageBean(
                "",
                strUserAgreementFirstIndexOf, strUserAgreementFirstIndexOf + strUserAgreement.length
            )
        )
        clickableSpans.add(
            StringUtil.MessageBean(
                "",
                strPrivacyFirstIndexOf, strPrivacyFirstIndexOf + strPrivacy.length
            )
        )

        // The list position picks the target, so position 0 opens the service agreement and
        // position 1 opens the privacy agreement; the order of the add calls must match the when
        // branches.
        clickableSpans.indices.forEach { index ->
            sb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    when (index) {
                        0 -> WebViewActivityV2.start(this@RegisterActivity, "user_agreement")
                        1 -> WebViewActivityV2.start(this@RegisterActivity, "secret_agreement")
                    }
                }

                // Draws the link text in the brand color without the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColor(R.color.color_517d95)
                    ds.isUnderlineText = false
                }
            }, clickableSpans[index].first, clickableSpans[index].last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        tv_agreement.text = sb
        // LinkMovementMethod lets the ClickableSpan instances receive taps.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initialize() {
        // The observer is registered here, before any click can send a request.
        refreshUserSession()

        observeCodeResult()

        ed_account.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Empty input hides the delete icon, shows the district picker again and disables
            // next. For other input the delete icon shows and next is enabled only above five
            // characters, so "12345" keeps it disabled and "123456" enables it.
            override fun afterTextChanged(s: Editable) {
                if (EmptyUtils.isStringEmpty(s)) {
                    iv_delete.visibility = View.GONE
                    ll_district.visibility = View.VISIBLE
                    tv_next.isEnabled = false
                    tv_next.setBackgroundResource(R.drawable.back_18fea203_8)
                    tv_next.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                } else {
                    iv_delete.visibility = View.VISIBLE
                    if (ed_account.length() > 5) {
                        tv_next.isEnabled = true
                        tv_next.setBackgroundResource(R.drawable.back_fea203_8)
                        tv_next.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    } else {
                        tv_next.isEnabled = false
                        tv_next.setBackgroundResource(R.drawable.back_18fea203_8)
                        tv_next.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                    }
                    val strInput = ed_account.text.toString()
                    // Once the trimmed input contains "@", the district picker is hidden. It is
                    // shown again only when the field becomes empty.
                    if (strInput.trim().contains("@")) {
                        ll_district.visibility = View.GONE
                    }
                }
            }

        })
    }

    // Closes registration when the login state changes.
    override fun onLoginChanged() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Matches the request code used for AreaSelectActivity in click.
            1 -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return
                }
                val strDistrictCode = data.getStringExtra("code")
                // The "code" extra is shown as is, so a missing extra sets null text.
                tv_district.text = strDistrictCode
            }

        }
    }

    // A non-null view for which isNoMoreClick returns false is ignored, which drops the tap. A
    // null view passes that check but matches no branch.
    fun click(v: View?) {
        if (v != null && !v.isNoMoreClick()) {
            return
        }

        when (v?.id) {
            R.id.iv_back -> finish()

            R.id.iv_delete -> ed_account.setText("")

            R.id.ll_district -> {
                val intent = Intent()
                intent.setClass(this@RegisterActivity, AreaSelectActivity::class.java)
                // The chosen district returns through onActivityResult.
                startActivityForResult(intent, 1)
            }

            R.id.tv_next -> {
                // Both values are trimmed before they are checked and sent.
                val accountCode = ed_account.text.toString().trim()
                val district = tv_district.text.toString().trim()
                if (TextUtils.isEmpty(accountCode)) {
                    ToastUtils.showShort(getString(R.string.input_phone_or_email))
                    return
                }

                // Any input containing "@" goes down the email path. The request is not sent when
                // ValidateUtils.validateEmail returns true.
                if (accountCode.contains("@")) {
                    if (ValidateUtils.validateEmail(
                            accountCode,
                            getString(R.string.please_input_correct_email)
                        )
                    ) {
                        return
                    }
                    emailMode = true
                    // An email request sends the address with a null phone.
                    viewModel?.getVisitorCode(PostVisitorCodeBean(accountCode, "1", null))
                } else {
                    emailMode = false
                    // A phone request joins the district and number with one space, so "+1" and
                    // "5550100" become "+1 5550100", and the email is null.
                    viewModel?.getVisitorCode(
                        PostVisitorCodeBean(
                            null,
                            "1",
                            district + " " + accountCode
                        )
                    )
                }
            }

        }
    }

    private fun observeCodeResult() {
        // Creates the view model and subscribes to code results for this activity's lifecycle.
        viewModel = createViewModel(LoginViewModel::class.java)
        viewModel?.codeResultLiveData
            ?.observe(this, object : Observer<BaseResponse<CodeBean>> {
                override fun onChanged(data: BaseResponse<CodeBean>) {
                    // Only a successful response with non-null data goes on; other responses are
                    // ignored without a message.
                    if (data.isSuccess && data.data != null) {
                        // The fields are read again when the result arrives, so later edits to
                        // them change what the toast shows and what is passed on.
                        val accountCode = ed_account.text.toString().trim()
                        val district = tv_district.text.toString().trim()

                        if (emailMode) {
                            ToastUtils.showShort(
                                getString(R.string.send_code_email_tips) + accountCode +
                                        getString(R.string.send_code_tips)
                            )
                            CodeActivity.launcher.start(
                                this@RegisterActivity,
                                ed_account.text.toString().trim(),
                                "EMAIL",
                                null
                            )
                        } else {
                            ToastUtils.showShort(
                                getString(R.string.send_code_phone_tips) + district + " " + accountCode +
                                        getString(R.string.send_code_tips)
                            )
                            // The phone flow passes the untrimmed district text as the last
                            // argument, while the email flow passes null.
                            CodeActivity.launcher.start(
                                this@RegisterActivity,
                                ed_account.text.toString().trim(),
                                "PHONE",
                                tv_district.text.toString()
                            )
                        }
                    }
                }
            })
    }
}
