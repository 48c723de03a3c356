/*
 * Collects a new password during sign-up and passes it, with the code, name and type from the
 * launching Intent, on to InviteCodeActivity. start() writes the extras and initialize() reads
 * them into the lateinit fields, so initialize must run before a submit click. A text watcher
 * enables the submit button at six or more characters, while input filters cap the length and drop
 * typed spaces. click() routes by view id after a repeat-click guard, and the eye icon switches
 * the field between masked and plain display.
 */
package com.mivonex.gkd.ui.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.example.baselibrary.utils.KeyboardUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ValidateUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.utils.EmptyUtils
import kotlinx.android.synthetic.main.activity_set_password.*

/**
 * @describe 设置密码
 */


class SetPasswordActivity : ToolbarActivity<AccountPresenter>() {

    // Filled from the Intent in initialize(). Reading any of these three before that throws, and
    // all three go unchanged to InviteCodeActivity on submit.
    private lateinit var code: String
    private lateinit var name: String
    private lateinit var type: String

    // Any login change closes this screen.
    override fun onLoginChanged() {
        finish()
    }

    //是否可见
    private var passwordVisible = false

    companion object Launcher {

        /**
         * The keys "data", "data_two" and "type" must match those read back in initialize(). A
         * null name is still put as an extra.
         */
        fun start(context: Context, code: String, name: String?, type: String) {
            context.startActivity(
                Intent(context, SetPasswordActivity::class.java)
                    .putExtra("data", code).putExtra("data_two", name).putExtra("type", type)
            )
        }

    }

    override fun getLayoutId(): Int = com.mivonex.gkd.R.layout.activity_set_password


    // For a non-null view, a false result from isNoMoreClick drops the click. A null view skips
    // the guard but matches no branch, so nothing happens.
    fun click(v: View?) {
        if (v != null) {
            if (!isNoMoreClick(v)) {
                return
            }
        }
        when (v?.id) {
            com.mivonex.gkd.R.id.tv_cancel -> {
                finish()
            }
            com.mivonex.gkd.R.id.iv_delete_password -> {
                ed_password.setText("")
            }
            com.mivonex.gkd.R.id.tv_submit -> {
                // The keyboard is hidden before validation, so it closes whether or not submission
                // goes on.
                KeyboardUtils.hideKeyboard(ed_password)
                // validatePassword gets the trimmed text and the English-and-numbers message. A
                // true result stops here without opening the next screen.
                if (ValidateUtils.validatePassword(
                        ed_password.text.toString().trim(), getString(
                            R.string.please_enter_the_password_for_English_and_Numbers
                        )
                    )
                ) {
                    return
                }
                //邀请码
                InviteCodeActivity.start(
                    this,
                    code,
                    name,
                    type,
                    ed_password.text.toString().trim()
                )
            }
            com.mivonex.gkd.R.id.iv_ear -> {
                refreshUserSession()
            }
        }
    }

    // Each call flips passwordVisible. True shows plain text with the open-eye icon, and false
    // masks the text with the closed-eye icon.
    private fun refreshUserSession() {
        passwordVisible = !passwordVisible
        if (passwordVisible) {
            iv_ear.setImageResource(R.drawable.signup_icon_openeye)
            val passwordTransformationMethod = HideReturnsTransformationMethod.getInstance()
            ed_password.transformationMethod = passwordTransformationMethod
        } else {
            iv_ear.setImageResource(R.drawable.signup_icon_closeeye)
            val passwordTransformationMethod = PasswordTransformationMethod.getInstance()
            ed_password.transformationMethod = passwordTransformationMethod
        }
        // Puts the cursor at the end of the trimmed text after the display mode changes.
        ed_password.setSelection(ed_password.text.toString().trim().length)
    }

    override fun initialize() {
        // "data" and "type" must be present and non-null, or the cast throws; a missing name
        // becomes empty. The keys must match those written in start().
        code = intent.getStringExtra("data") as String
        name = intent.getStringExtra("data_two") ?: ""
        type = intent.getStringExtra("type") as String
        ed_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Six or more characters enable submit with the solid style, and fewer disable it with
            // the faded style. The emptiness check below then sets the delete icon. With 3
            // characters, for example, the icon is shown even though the first branch hid it.
            override fun afterTextChanged(s: Editable) {
                if (s.length > 5) {
                    iv_delete_password.visibility = View.VISIBLE
                    tv_submit.isEnabled = true
                    tv_submit.setBackgroundResource(R.drawable.back_fea203_8)
                    tv_submit.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                } else {
                    iv_delete_password.visibility = View.GONE
                    tv_submit.isEnabled = false
                    tv_submit.setBackgroundResource(R.drawable.back_18fea203_8)
                    tv_submit.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
                }
                if (EmptyUtils.isStringEmpty(s)) {
                    iv_delete_password.visibility = View.GONE
                } else {
                    iv_delete_password.visibility = View.VISIBLE
                }
            }
        })
        applyLengthFilter(ed_password)
    }

    //限制
    private fun applyLengthFilter(text: EditText) {
        // Caps input at 20 characters, so submit can be enabled from 6 up to 20 characters.
        text.filters = arrayOf(InputFilter.LengthFilter(20), SpaceFilter)
    }

    // Returning an empty string drops input whose source equals a single space. Returning null
    // keeps any other input, so pasted text that contains spaces still passes.
    private object SpaceFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? = if (source == " ") "" else null
    }

}
