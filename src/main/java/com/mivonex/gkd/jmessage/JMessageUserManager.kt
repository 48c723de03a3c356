/*
 * Keeps one IM session for the app user and automates register-then-login. loginUser logs out,
 * then logs in with the user id as both name and password. On success LoginCallback sets loggedIn
 * and pushes the profile through updateUserInfo. On result code 801003 with auto set, it registers
 * on an IO coroutine. RegisterCallback then logs in again with auto false, so this chain runs at
 * most once per call.
 */
package com.mivonex.gkd.jmessage

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo
import cn.jpush.im.api.BasicCallback
import com.example.baselibrary.utils.LogUtils
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.ui.chat.ActionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 极光IM用戶管理
 *
 */
class JMessageUserManager private constructor() {
    /**
     * Set true only by a successful login and reset by logout; updateUserInfo does nothing while
     * it is false.
     */
    private var loggedIn: Boolean = false
    private var loggingIn: Boolean = false

    /**
     * Called once for each login result, whether it succeeds, fails or has handed off to
     * registration.
     */
    private val loginCallbacks: ArrayList<ActionListener> = arrayListOf()

    /**
     * 添加登录回调接口。
     */
    fun addLoginCallback(jUserLoginCallback: ActionListener) {
        if (!loginCallbacks.contains(jUserLoginCallback)) {
            loginCallbacks.add(jUserLoginCallback)
        }
    }

    /**
     * 移除登录回调接口。
     */
    fun removeLoginCallback(jUserLoginCallback: ActionListener) {
        loginCallbacks.remove(jUserLoginCallback)
    }

    private fun dispatchLoginCallbacks() {
        loginCallbacks.forEach {
            it.onAction()
        }
    }


    /**
     * 登录
     *
     * @param auto true则自动注册
     */
    fun loginUser(user: UserBean?, auto: Boolean = true) {
        // A null user does nothing and dispatches no callbacks.
        if (user == null) {
            return
        }

        // Logging out first clears loggedIn, so profile updates wait until the new login succeeds.
        logout()

        // Registration uses the same id pair, so a login after auto-registration matches the new
        // account.
        JMessageClient.login(user.id.toString(), user.id.toString(), LoginCallback(user, auto))
    }

    /**
     * 注册
     */
    suspend fun registerUser(user: UserBean, auto: Boolean) {

        logout()

        val optionalUserInfo = RegisterOptionalUserInfo().apply {
            avatar = user.avatar
            nickname = user.nickName
            signature = user.bio
            extras = hashMapOf()
            // Example: sex 2 maps to male, 1 to female, and 0 or any other value to unknown;
            // updateUserInfo uses the same mapping.
            gender = when (user.sex) {
                2 -> UserInfo.Gender.male
                1 -> UserInfo.Gender.female
                else -> UserInfo.Gender.unknown
            }
        }


        JMessageClient.register(
            user.id.toString(),
            user.id.toString(),
            optionalUserInfo,
            RegisterCallback(auto, user)
        )
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo(userBean: UserBean) {
        if (!loggedIn) {
            return
        }
        val myInfo = JMessageClient.getMyInfo()
        // If the SDK returns no current user info, none of these assignments or the update call
        // take place; otherwise the extras map is replaced wholesale.
        myInfo?.userExtras = JPushUser.userToHashMap(userBean)
        myInfo?.nickname = userBean.nickName
        val gender: UserInfo.Gender = when (userBean.sex) {
            2 -> UserInfo.Gender.male
            1 -> UserInfo.Gender.female
            else -> UserInfo.Gender.unknown
        }
        myInfo?.gender = gender
        myInfo?.let { JMessageClient.updateMyInfo(UserInfo.Field.all, it, InfoUpdateCallback()) }
    }

    /**
     * 登出
     */
    fun logout() {

        // The flag is cleared before the SDK logout.
        loggedIn = false

        JMessageClient.logout()


    }

    companion object {
        fun getInstance(): JMessageUserManager {
            return JMessageUserManagerHolder.instance
        }
    }

    private object JMessageUserManagerHolder {
        val instance = JMessageUserManager()
    }

    private inner class LoginCallback(private val bean: UserBean, private val autoRegister: Boolean) :
        BasicCallback() {
        override fun gotResult(code: Int, content: String?) {
            if (code == 0) {
                LogUtils.logFatal("JMessageUserManager", "IM登录成功")
                loggedIn = true
                updateUserInfo(bean)
            } else if (code == 801003 && autoRegister) {
                GlobalScope.launch { withContext(Dispatchers.IO) {registerUser(bean, true) } }
            }

            // Callbacks fire even while registration is still pending, before the later login
            // finishes.
            loggingIn = false
            dispatchLoginCallbacks()
        }
    }

    private inner class RegisterCallback(private val autoLogin: Boolean, private val bean: UserBean) :
        BasicCallback() {
        override fun gotResult(code: Int, content: String?) {
            // A failed registration, or autoLogin false, ends without a login and without
            // notifying login callbacks.
            if (code == 0 && autoLogin) {
                LogUtils.logFatal("极光IM", "IM注册成功")
                GlobalScope.launch { withContext(Dispatchers.IO){loginUser(bean, false)  }}

            }
        }
    }

    class InfoUpdateCallback : BasicCallback() {
        override fun gotResult(code: Int, content: String?) {
            val codeLog = "responseCode_$code"
            val messageLog = "responseMessage_$content"
            // Runs after the profile update returns and re-reads the current user info from the
            // SDK.
            val myInfo = JMessageClient.getMyInfo()
            val extrasLog = "extras_${myInfo.extras}"
            val nicknameLog = "extras_22${myInfo.nickname}"
            val genderLog = "extras_22${myInfo.gender}"
        }
    }
}
