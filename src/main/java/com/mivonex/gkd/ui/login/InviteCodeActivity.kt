/*
 * Collects an optional invite code after the user has entered account details, binds it through
 * LoginViewModel, then registers the account and moves on to TagActivity. start packs the
 * verification code, account name, account type and password into the Intent, and initialize reads
 * them back, prefills the invite code and wires the observers. A tap on skip or login calls
 * invite, a successful binding result calls submitLogin, and the register result ends the flow.
 * canSubmit and useVerifyCode are shared between the click handler and the observers, carrying
 * state across these asynchronous steps.
 */
package com.mivonex.gkd.ui.login

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.example.baselibrary.utils.DesUtils
import com.example.baselibrary.utils.NetworkUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.pm.liquidlink.LiquidLink
import com.quatanix.basic.AppContext
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.channel.PostChannelBean
import com.mivonex.gkd.bean.login.DeviceInfoBean
import com.mivonex.gkd.bean.login.InvitedCodeBean
import com.mivonex.gkd.bean.login.LoginBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.helper.UserSessionHelper
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.ui.login.repository.LoginViewModel
import com.mivonex.gkd.ui.my.activity.TagActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.AppUtils
import com.mivonex.gkd.utils.DeviceInfoHelper
import com.mivonex.gkd.utils.DeviceUtils
import com.mivonex.gkd.widget.SeparatedEditText
import kotlinx.android.synthetic.main.activity_invite_code.*
import org.json.JSONObject

/**
 * Shows the invite-code screen; the requests in this class go through viewModel rather than the
 * AccountPresenter type parameter.
 */
class InviteCodeActivity : ToolbarActivity<AccountPresenter>() {

    /**
     * These four are read once from the Intent in initialize; as lateinit fields, reading them
     * before initialize runs throws.
     */
    private lateinit var code: String
    private lateinit var name: String
    private lateinit var type: String
    private lateinit var password: String

    /**
     * Records which button started the current invite call, so the binding observer can pass the
     * same choice on to submitLogin.
     */
    private var useVerifyCode = false
    override fun getLayoutId(): Int {
        return R.layout.activity_invite_code
    }

    private var viewModel: LoginViewModel? = null
    /**
     * Cleared when an invite request starts and set back to true only when binding or registration
     * fails, which blocks a second request while one is in flight; on success the activity
     * finishes with it still false.
     */
    private var canSubmit = true

    /**
     * Creates the view model and observes its binding and register results with this activity as
     * lifecycle owner; initialize calls it after the Intent fields are set, because the register
     * observer reads type and name.
     */
    private fun refreshUserSession() {
        viewModel = createViewModel(LoginViewModel::class.java)
        viewModel?.bindingResultLiveData?.observe(this, Observer { it ->
            run {
                if (it.isSuccess) {
                    // Binding went through, so registration follows, using the flag that click
                    // stored before calling invite.
                    submitLogin(useVerifyCode)
                } else {
                    canSubmit = true
                }
            }
        })
        viewModel?.registerResultLiveData?.observe(this, Observer { it ->
            run {
                if (it.isSuccess) {
                    ToastUtils.showShort(getString(R.string.register_success))
                    // If the result carries no user, loginBean?.id sends null as the user id in
                    // the channel report.
                    val loginBean: UserBean? = it.data
                    LiquidLink.reportRegister()
                    viewModel?.postChannel(
                        PostChannelBean(
                            "regist", AppPreferences.getInviteChannel(),
                            System.currentTimeMillis(), loginBean?.id,
                            DeviceInfoHelper.getVersionName(this),
                            AppUtils.getChannel(this),
                            DeviceUtils.getImei(AppContext.getContext()),
                            "android"
                        )
                    )
                    UserSessionHelper.onLogin(loginBean)
                    // Only the exact string "EMAIL" stores name as an email; any other type value,
                    // including "email" in lower case, stores it as a phone number.
                    if (type.equals("EMAIL")) {
                        AppPreferences.setEmail(name)
                    } else {
                        AppPreferences.setPhone(name)
                    }

                    (TagActivity.Companion).start(this,1)
                    // Finishing after TagActivity starts keeps the back button from returning to
                    // this screen.
                    finish()
                } else {
                    canSubmit = true
                }
            }
        })
    }


    override fun initialize() {
        // Keys match the ones start writes, where "data" holds the code and "data_two" the account
        // name.
        code = intent.getStringExtra("data") as String
        name = intent.getStringExtra("data_two") as String
        type = intent.getStringExtra("type") as String
        password = intent.getStringExtra("password") as String
        // A saved invite code fills the field and styles the login button as enabled right away,
        // the same styling onInputComplete applies, before the install lookup below answers.
        var inviteCode = AppPreferences.inviteCode
        if (!TextUtils.isEmpty(inviteCode)) {
            verify_code_view.setText(inviteCode)
            tv_login.isEnabled = true
            tv_login.setBackgroundResource(R.drawable.back_fea203_8)
            tv_login.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
        }

        // If the install data parses as JSON with an "invite" entry, that value replaces any saved
        // code and the skip button is hidden. getString throws when the entry is missing or the
        // text is not JSON; the catch prints it and leaves the earlier prefill in place.
        LiquidLink.getInstall { data, apiError ->
            if (apiError == null && data != null && !data.isEmpty()) {
                var json = data.data
                try {
                    var jsonObject = JSONObject(json)
                    inviteCode = jsonObject.getString("invite")
                    if (!TextUtils.isEmpty(inviteCode)) {
                        tv_skip.visibility = View.GONE
                        verify_code_view.setText(inviteCode)
                        tv_login.isEnabled = true
                        tv_login.setBackgroundResource(R.drawable.back_fea203_8)
                        tv_login.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        refreshUserSession()
        // The login button follows the field: an incomplete entry disables and dims it, a complete
        // one enables it again.
        verify_code_view.setTextChangedListener(object : SeparatedEditText.TextChangeListener {
            override fun onInputIncomplete(text: CharSequence?) {
                tv_login.isEnabled = false
                tv_login.setBackgroundResource(R.drawable.back_18fea203_8)
                tv_login.setTextColor(ResourceUtils.getColor(R.color.color_50fea203))
            }

            override fun onInputComplete(text: CharSequence?) {
                tv_login.isEnabled = true
                tv_login.setBackgroundResource(R.drawable.back_fea203_8)
                tv_login.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
            }

        })
    }

    /**
     * A non-null view must pass isNoMoreClick before anything runs, which drops rapid repeat taps;
     * a null view skips that check and then matches no branch.
     */
    fun click(view: View?) {
        if (view != null) {
            //防止重复点击
            if (!isNoMoreClick(view)) {
                return
            }
        }
        when (view?.id) {
            //返回
            R.id.back_iv -> {
                finish()
            }
            //跳过
            R.id.tv_skip -> {
                // Skipping sends InvitedCodeBean(false, null), while login below sends true with
                // the typed code; both set useVerifyCode before the call so the binding observer
                // knows which path was taken.
                if (canSubmit) {
                    useVerifyCode = false
                    canSubmit = false
                    viewModel?.invite(InvitedCodeBean(false, null))
                }

            }
            //登录
            R.id.tv_login -> {
                if (canSubmit) {
                    canSubmit = false
                    useVerifyCode = true
                    viewModel?.invite(
                        InvitedCodeBean(
                            true,
                            verify_code_view.inputText.toString()
                        )
                    )
                }

            }
        }
    }


    /**
     * Gathers device details and sends one register request; the parameter shadows the field of
     * the same name, so callers decide whether the typed invite code is sent.
     */
    fun submitLogin(useVerifyCode: Boolean) {
        //品牌
        val brand = Build.BRAND
        //机型型号
        val shoujiModel = Build.MODEL

        val networkType = if (NetworkUtils.isNetworkConnected(this)) {
            "wifi"
        } else {
            val type = "4G"
            type
        }
        val simOperatorName2 = DeviceInfoHelper.getSimOperatorName(this)
        //androidId
        val androidId = DeviceUtils.getDeviceId()
        //deviceId
        val imei = DeviceUtils.getImei(this)
        //app版本号
        val versionName = DeviceInfoHelper.getVersionName(this)
        //加密的jPush AppKey
        val metaData4 = DesUtils.encrypt(
            DeviceInfoHelper.getMetaData(this,
                "JPUSH_APPKEY"), "DES_KEY_PLACEHOLDER"
        )

        // With no last known location, both coordinates stay null and are sent as null.
        val location: Location? = DeviceInfoHelper.getLastKnownLocation(this)
        val latitude: Double? = location?.latitude
        val longitude: Double? = location?.longitude
        //设备信息

        if (useVerifyCode) {
            // The four register calls differ in two places: name goes in the second LoginBean slot
            // for EMAIL and the fourth otherwise, and the final argument is the typed invite code
            // only when useVerifyCode is true, null on skip.
            if (type.equals("EMAIL")) {
                viewModel?.register(
                    LoginBean(
                        AppPreferences.getInviteChannel(),
                        name,
                        password,
                        null,
                        null,
                        code,
                        DeviceInfoBean(
                            brand,
                            shoujiModel,
                            "password",
                            networkType,
                            imei!!,
                            simOperatorName2,
                            "android",
                            null,
                            latitude,
                            longitude,
                            null,
                            null,
                            androidId.toString(),
                            versionName,
                            metaData4
                        ),
                        verify_code_view.inputText.toString()
                    )
                )
            } else {
                viewModel?.register(
                    LoginBean(
                        AppPreferences.getInviteChannel(),
                        null,
                        password,
                        name,
                        null,
                        code,
                        DeviceInfoBean(
                            brand,
                            shoujiModel,
                            "password",
                            networkType,
                            imei!!,
                            simOperatorName2,
                            "android",
                            null,
                            latitude,
                            longitude,
                            null,
                            null,
                            androidId.toString(),
                            versionName,
                            metaData4
                        ),
                        verify_code_view.inputText.toString()
                    )
                )
            }
        } else {
            if (type.equals("EMAIL")) {
                viewModel?.register(
                    LoginBean(
                        AppPreferences.getInviteChannel(),
                        name,
                        password,
                        null,
                        null,
                        code,
                        DeviceInfoBean(
                            brand,
                            shoujiModel,
                            "password",
                            networkType,
                            imei!!,
                            simOperatorName2,
                            "android",
                            null,
                            latitude,
                            longitude,
                            null,
                            null,
                            androidId.toString(),
                            versionName,
                            metaData4
                        ),
                        null
                    )
                )
            } else {
                viewModel?.register(
                    LoginBean(
                        AppPreferences.getInviteChannel(),
                        null,
                        password,
                        name,
                        null,
                        code,
                        DeviceInfoBean(
                            brand,
                            shoujiModel,
                            "password",
                            networkType,
                            imei!!,
                            simOperatorName2,
                            "android",
                            null,
                            latitude,
                            longitude,
                            null,
                            null,
                            androidId.toString(),
                            versionName,
                            metaData4
                        ),
                        null
                    )
                )
            }
        }

    }

    companion object{
        /**
         * code is stored under "data" and data under "data_two"; initialize later casts every
         * extra to String.
         */
        fun start(context: Context, code: String, data: String?, type: String,password: String) {
            val starter = Intent(context, InviteCodeActivity::class.java)
                .putExtra("data", code)
                .putExtra("data_two", data).putExtra("type", type)
                .putExtra("password", password)

            context.startActivity(starter)
        }
    }
}
