/*
 * Receives JMessage IM events as a process-wide singleton and routes them to registered listeners.
 * Messages from the user named "admin" carry TYPE and DATA extras. Those extras update the stored
 * UserBean and then reach backend listeners as a BackendMessage. Other single-chat messages go to
 * chat listeners, and those messages and group messages also post an UnReadUpdateEvent on
 * EventBus. A login state change always ends the IM session, clears the stored token and user, and
 * reports a token error. A notification click opens ChatActivity for the sender.
 */
package com.mivonex.gkd.jmessage

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.content.CustomContent
import cn.jpush.im.android.api.event.LoginStateChangeEvent
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.event.NotificationClickEvent
import cn.jpush.im.android.api.event.OfflineMessageEvent
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.event.news.UnReadUpdateEvent
import com.mivonex.gkd.manager.TokenErrorManager
import com.mivonex.gkd.ui.chat.BackendMessageListener
import com.mivonex.gkd.ui.chat.ChatActivity
import com.mivonex.gkd.ui.chat.ChatMessageListener
import com.mivonex.gkd.ui.chat.bean.BackendMessage
import com.mivonex.gkd.ui.chat.bean.BanMessage
import com.mivonex.gkd.ui.chat.bean.ChatMessage
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 极光IM消息接收器
 *
 */
class JMessageReceiver private constructor() {
    /**
     * Each add method skips a listener that is already present, so a listener is called at most
     * once per message; dispatch follows insertion order on whatever thread delivers the event.
     */
    private val jMessageCallbacks = arrayListOf<ChatMessageListener>()
    private val messageCallbacks = arrayListOf<BackendMessageListener>()

    /**
     * Event delivery starts only when the instance is first read through the companion getter,
     * because registration happens in this constructor.
     */
    init {
        JMessageClient.registerEventReceiver(this)
    }

    /**
     * 添加即时消息回调接口。
     */
    fun addJMessageCallback(jMessageCallback: ChatMessageListener) {
        if (!jMessageCallbacks.contains(jMessageCallback)) {
            jMessageCallbacks.add(jMessageCallback)
        }
    }

    /**
     * 移除即时消息回调接口。
     */
    fun removeJMessageCallback(jMessageCallback: ChatMessageListener) {
        jMessageCallbacks.remove(jMessageCallback)
    }

    fun onEvent(event: MessageEvent) {
        val contentLog = "onEvent----${event.message.content}"
        val jsonLog = "onEvent----${event.message.toJson()}"
        val targetNameLog = "onEvent----${event.message.targetName}"

        //官方账号(admin)发来的消息按后台消息分发，其余单聊消息按聊天消息分发。
        val fromUser = event.message.fromUser
        // Admin messages return early, so they never reach chat listeners and never post
        // UnReadUpdateEvent.
        if (fromUser.userName == "admin") {
            // If the content is not CustomContent, type and data both become "", no branch
            // matches, and backend listeners still get BackendMessage("", "").
            val content = event.message.content as? CustomContent

            var type= content?.getStringExtra("TYPE")?:""
            var data= content?.getStringExtra("DATA")?:""
            // With no stored user the safe calls skip every field change, but setUserBean is still
            // called with null.
            var user: UserBean? = AppPreferences.getUserBean()
            when(type){
                "1"->{//更新为会员用户
                    user?.isVip=true
                    AppPreferences.setUserBean(user)
                }
                "2"->{//取消会员
                    user?.isVip=false
                    AppPreferences.setUserBean(user)
                }
                "3"->{
                }
                "5"->{//禁言
                    user?.isImEnable=false
                    // If DATA yields no BanMessage or no imLiftTime, the old lift time stays while
                    // isImEnable is still set to false.
                    var banMessage= JsonUtils.fromJson(data,BanMessage::class.java)
                    banMessage?.imLiftTime?.toLong()?.let { user?.imLiftTime = it }
                    AppPreferences.setUserBean(user)
                }
                "6"->{//取消禁言
                    user?.isImEnable=true
                    user?.imLiftTime= null
                    AppPreferences.setUserBean(user)
                }

            }
            // This runs after the preference write, so listeners that read AppPreferences see the
            // updated user.
            dispatchBackendMessage(BackendMessage(type,data))

            val typeLog = "type_$type"
            val dataLog = "json_$data"
            return

        }
        val msg1 = event.message
        // Group messages skip chat listeners but still reach the unread update below.
        if (msg1.targetType == cn.jpush.im.android.api.enums.ConversationType.single) {
            dispatchChatMessage(ChatMessage(event.message))
        }

        EventBus.getDefault().post(UnReadUpdateEvent())
    }

    /**
     * 移除后台消息回调接口。
     */
    fun removeMessageCallback(messageCallback: BackendMessageListener) {
        messageCallbacks.remove(messageCallback)
    }

    private fun dispatchChatMessage(chatMessage: ChatMessage) {
        jMessageCallbacks.forEach { it.onChatMessage(chatMessage) }
    }

    /**
     * 添加后台消息回调接口。
     */
    fun addMessageCallback(messageCallback: BackendMessageListener) {
        if (!messageCallbacks.contains(messageCallback)) {
            messageCallbacks.add(messageCallback)
        }
    }

    private fun dispatchBackendMessage(backendMessage: BackendMessage) {
        messageCallbacks.forEach { it.onBackendMessage(backendMessage) }
    }


    /**
     * A null event is ignored; otherwise the chat opens with the sender's user name and the
     * message's app key.
     */
    fun onEvent(event: NotificationClickEvent?) {
        if (event == null) {
            return
        }
        ChatActivity.factory.startFromApplication(event.message.fromUser.userName,event.message.fromAppKey)

    }


    fun onEvent(event: LoginStateChangeEvent) {
        // The work runs on the main dispatcher. Every reason takes the same steps: IM logout
        // first, then token and user cleared, then the token error reported.
        GlobalScope.launch((Dispatchers.Main)) {
            val reasonLog = "LoginStateChangeEvent----${event.reason}"
            val reason = event.reason
            val myInfo = event.myInfo
            JMessageUserManager.getInstance().logout()
            AppPreferences.clearToken()
            AppPreferences.clearUser()
            TokenErrorManager.getInstance().notifyTokenError()
            when (reason) {
                LoginStateChangeEvent.Reason.user_logout -> {

                }

                LoginStateChangeEvent.Reason.user_password_change -> {

                }

                LoginStateChangeEvent.Reason.user_deleted -> {

                }

                LoginStateChangeEvent.Reason.user_login_status_unexpected -> {

                }

            }
        }
    }

    fun onEvent(event: OfflineMessageEvent) {
    }

    companion object {
        /**
         * Lazy holder: the receiver, and so its event registration, is created on the first read
         * of this property.
         */
        val instance: JMessageReceiver
            get() = JMessageReceiverHolder.instance
    }

    private object JMessageReceiverHolder {
        val instance = JMessageReceiver()
    }
}
