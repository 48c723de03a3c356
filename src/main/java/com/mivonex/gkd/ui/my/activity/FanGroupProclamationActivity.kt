package com.mivonex.gkd.ui.my.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.baselibrary.base.BasePresenter2
import com.example.baselibrary.utils.ToastUtils
import com.google.android.material.button.MaterialButton
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.upper.UpperApplyPostV2Bean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.bean.UpdateFansGroupPriceEvent
import com.mivonex.gkd.ui.my.viewmodel.UpperViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.StringUtil
import org.greenrobot.eventbus.EventBus

class FanGroupProclamationActivity : ToolbarActivity<BasePresenter2>() {

    private var originalPost = ""
    private var isChangeNoticeEnable: Boolean = false

    private var upperApplyBean: UpperApplyPostV2Bean? = null
    private val upperViewModel by lazy {
        createViewModel(UpperViewModel::class.java).apply {
            // Registered on first access of upperViewModel, which happens on the first submit;
            // lazy keeps it to one observer.
            mResultLiveData.observe(this@FanGroupProclamationActivity, Observer<BaseResponse<String>> {
                if (it.isSuccess) {
                    ToastUtils.showShort(getString(R.string.gkd_fan_group_settings_conmmit_y))
                    // The event carries the bean that was just submitted, so listeners receive the
                    // posted text and user id.
                    EventBus.getDefault().post(upperApplyBean?.let { UpdateFansGroupPriceEvent(it) })
                    finish()
                } else {
                    ToastUtils.showShort(getString(R.string.gkd_fan_group_settings_conmmit_n))
                }
            })
        }
    }

    fun click(view: View?) {
        // A non-null view that fails the isNoMoreClick check is ignored; a null view passes the
        // check but matches no branch.
        if (view != null && !view.isNoMoreClick()) {
            return
        }
        when (view?.id) {
            R.id.bt_upper_commit_upapply_next -> {
                // Non-VIP users are sent to login and nothing is submitted.
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(this)
                    return
                }
                val postStr = findViewById<EditText>(R.id.et_post).text.toString().trim()

                // Only submit when the logged-in user has an id
                AppPreferences.getUserBean()?.id?.let { userId ->
                    upperApplyBean = UpperApplyPostV2Bean(6, null, postStr, null, userId.toLong())
                    // Assigned on the line above, so the !! cannot fail here.
                    upperViewModel.postUpperApply(upperApplyBean!!)
                }
            }
            R.id.iv_back -> finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fan_group_proclamation

    override fun initialize() {
        isChangeNoticeEnable = intent.getBooleanExtra("isChangeNoticeEnable", false)

        // Starts disabled; only the text watcher enables it.
        findViewById<MaterialButton>(R.id.bt_upper_commit_upapply_next).apply {
            isEnabled = false
            alpha = 0.3f
        }
        if (isChangeNoticeEnable) {
            findViewById<MaterialButton>(R.id.bt_upper_commit_upapply_next).setText(R.string.gkd_upper_upapply_conmmit_update)
            findViewById<EditText>(R.id.et_post).isFocusable = true
        } else {
            findViewById<MaterialButton>(R.id.bt_upper_commit_upapply_next).setText(R.string.gkd_upper_upapply_post_update)
            // Without the flag the field cannot take focus, so it cannot be edited.
            findViewById<EditText>(R.id.et_post).isFocusable = false
        }
        // Captures the counter text shown before any edit, so the watcher below can compare the
        // new length against it.
        originalPost = findViewById<TextView>(R.id.tv_post_sum).text.toString().trim()
        findViewById<TextView>(R.id.tv_toast).text = StringUtil.createRedText(getString(R.string.gkd_fan_group_post_toast), 0, 1)

        findViewById<EditText>(R.id.et_post).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.tv_post_sum).text = s.length.toString()
                // The button stays disabled when the field is empty or its length matches that
                // starting count; only the character count is compared, not the text itself.
                if (TextUtils.isEmpty(s) || findViewById<TextView>(R.id.tv_post_sum).text.toString().trim() == originalPost) {
                    findViewById<MaterialButton>(R.id.bt_upper_commit_upapply_next).apply {
                        isEnabled = false
                        alpha = 0.3f
                    }
                } else {
                    findViewById<MaterialButton>(R.id.bt_upper_commit_upapply_next).apply {
                        isEnabled = true
                        alpha = 1f
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    companion object Launcher {
        fun start(context: Context?, isChangeNoticeEnable: Boolean) {
            // A null context starts nothing.
            context?.let { context.startActivity(Intent(context, FanGroupProclamationActivity::class.java).putExtra("isChangeNoticeEnable", isChangeNoticeEnable)) }
        }

    }


}
