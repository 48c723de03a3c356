/*
 * Runs a one-to-one chat screen on top of a JMessage conversation. onLazyInitialize reads the
 * target user and app key from the arguments, wires the views and receiver callbacks, opens the
 * conversation and requests the newest history page. The view model delivers each history page to
 * historyLiveData2, and the observer prepends it. Sent messages are built by ChatManager, appended
 * to chatList and announced to the adapter, while incoming messages arrive through onChatMessage.
 * Both paths rely on chatList being the list that setNewInstance hands to the adapter.
 * onDestroyView unregisters the callbacks, clears the unread count and deletes the conversation if
 * it holds no messages.
 */
package com.mivonex.gkd.ui.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.jpush.im.android.api.content.CustomContent
import cn.jpush.im.android.api.content.FileContent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.android.api.model.UserInfo
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.PermissionUtils
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.view.SoftKeyboardSizeWatchLayout
import com.quatanix.basic.view2.hideKeyBoard
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.dialog.CommonDialog
import com.mivonex.gkd.event.BrowImageEvent
import com.mivonex.gkd.event.news.UnReadEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.jmessage.ChatManager
import com.mivonex.gkd.jmessage.JMessageReceiver
import com.mivonex.gkd.jmessage.JMessageUserManager
import com.mivonex.gkd.topic.TopicDetailActivityV3
import com.mivonex.gkd.ui.chat.bean.BackendMessage
import com.mivonex.gkd.ui.chat.bean.BlackMessage
import com.mivonex.gkd.ui.chat.bean.ChatMessage
import com.mivonex.gkd.ui.chat.bean.ChatTag
import com.mivonex.gkd.ui.chat.bean.ChatTopic
import com.mivonex.gkd.ui.chat.transfer.ChatUploadManager
import com.mivonex.gkd.ui.chat.item.ChatMessageAdapter
import com.mivonex.gkd.ui.chat.viewmodel.ChatHistoryViewModel
import com.mivonex.gkd.ui.label.activity.LabelsActivity
import com.mivonex.gkd.ui.my.activity.UserDetailActivity
import com.mivonex.gkd.ui.report.ReportDialogFragment
import com.mivonex.gkd.utils.JsonUtils
import com.mivonex.gkd.widget.ChatLongClickPopup
import java.io.File
import kotlinx.android.synthetic.main.fragment_chat.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the click handler, the chat and backend message listener for JMessageReceiver, and the
 * keyboard listener for keyboard_observer, so every registration made in onLazyInitialize is
 * undone in onDestroyView.
 */
class ChatFragment : RefreshFragmentV2<BasePresenter>(), View.OnClickListener, ChatMessageListener,
    ActionListener, BackendMessageListener, SoftKeyboardSizeWatchLayout.KeyBoardChangeListener {
    /**
     * Assigned in onLazyInitialize before the adapter is attached, so childAttachListener can only
     * see attached children after it exists.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Relation to the chat partner, -1 until known; it is set from the user info response or a
     * matching blacklist backend message and copied onto every outgoing message in addMessage.
     */
    private var relation = -1
    override fun getLayoutId(): Int {
        return R.layout.fragment_chat
    }

    companion object {
        /**
         * The two argument keys must match the ones read back in onLazyInitialize; appKey may be
         * null.
         */
        fun newInstance(userId: String, appKey: String?): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = bundleOf("key_user_id" to userId, "key_app_key" to appKey)
            return fragment
        }
    }

    /**
     * Kept as text: it is compared directly with the sender's userName in onChatMessage and parsed
     * with toLongOrNull elsewhere, so a non-numeric id skips the user info request and the
     * blacklist match.
     */
    private var userId: String? = null
    private var appKey: String? = null

    private var conversation: Conversation? = null

    /**
     * Given chatList through setNewInstance, so appending to chatList and then notifying the
     * adapter is how new rows appear.
     */
    private val chatAdapter by lazy { ChatMessageAdapter() }
    private val chatList by lazy { ArrayList<ChatMessage>() }

    private val viewModel by lazy {
        createViewModel(ChatHistoryViewModel::class.java)
    }

    private var handler: Handler? = null


    /**
     * Keeps the latest message visible when the keyboard shrinks the list.
     */
    override fun onKeyboardShown(height: Int) {
        scrollToBottom()
    }

    override fun onKeyboardHidden() {
    }

    //消息滑入屏幕时标记为已读
    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        // Marks messages as read as they scroll into view. A position at or beyond the data size
        // belongs to no message and is skipped.
        override fun onChildViewAttachedToWindow(view: View) {
            val position: Int = layoutManager.getPosition(view)
            if (position >= chatAdapter.data.size) {
                return
            }
            val t = chatAdapter.data[position] as ChatMessage
            // Only unread messages from the other side whose type is not 2 count; each one lowers
            // the conversation's unread count by exactly one through clearUnreadCount.
            if (!t.isSelf() && t.message?.haveRead() == false &&
                t.getMessageType() != 2
            ) {
                t.message?.setHaveRead(null)
                clearUnreadCount()//清楚未读消息
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) = Unit
    }

    /**
     * Refreshes the partner's profile on every resume; observeViewModel applies the nickname and
     * relation from the response.
     */
    override fun onResume() {
        super.onResume()

        userId?.toLongOrNull()?.let {
            viewModel.getUserInfo(it)
        }
    }

    /**
     * Hides the keyboard while the input still exists, then resets the unread count and leaves the
     * conversation. A conversation whose message list is null or empty is deleted, so opening a
     * chat without sending leaves nothing behind.
     */
    override fun onDestroyView() {
        et_msg_input?.hideKeyBoard()
        super.onDestroyView()
        keyboard_observer?.removeKeyBoardChangeListener(this)
        //离开聊天窗口 未读数清零
        conversation?.resetUnreadCount()
        ChatManager.getManager().exitConversation()
        //没有消息的会话删除
        if (conversation?.allMessage == null) {
            ChatManager.getManager().deleteSingleConversation(userId, appKey)
        } else {
            if (conversation?.allMessage?.size == 0) {
                ChatManager.getManager().deleteSingleConversation(userId, appKey)
            }
        }
        mRecyclerView?.removeOnChildAttachStateChangeListener(childAttachListener)
        handler?.removeCallbacksAndMessages(null)
        JMessageReceiver.instance.removeJMessageCallback(this)
        JMessageReceiver.instance.removeMessageCallback(this)

        JMessageUserManager.getInstance().removeLoginCallback(this)
    }

    /**
     * Only type "3" (blacklist) is acted on: its data is parsed as a BlackMessage and, when the
     * blacklisted id equals this chat's user id, that relation replaces the current one.
     */
    override fun onBackendMessage(message: BackendMessage) {
        lifecycleScope.launch {
            val typeLog = "receiveBackendMessage" + message.type
            val dataLog = "receiveBackendMessage_data" + message.data
            //黑名单消息
            when (message.type) {
                "3" -> {
                    message.data?.let {
                        JsonUtils.fromJson(it, BlackMessage::class.java)?.let { msg ->
                            val blackUserId = msg.blacklistUserId
                            if (userId?.toLongOrNull() == blackUserId) {
                                relation = msg.relation
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters here: arguments must be read before anything uses userId, the layout manager
     * must be set before the adapter, and observeViewModel must run before the first delegate call
     * so the first history page is observed. The conversation must also exist by then, because
     * delegate does nothing without it.
     */
    override fun onLazyInitialize() {
        userId = arguments?.getString("key_user_id")
        appKey = arguments?.getString("key_app_key")

        chat_layout.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_send.setOnClickListener(this)
        iv_send_pic.setOnClickListener(this)
        reset()
        keyboard_observer.addKeyBoardChangeListener(this)
        mRecyclerView?.addOnChildAttachStateChangeListener(childAttachListener)
        JMessageReceiver.instance.addJMessageCallback(this)
        JMessageReceiver.instance.addMessageCallback(this)
        //初始化 layoutManager
        layoutManager = LinearLayoutManager(context)
        mRecyclerView?.layoutManager = layoutManager
        chatAdapter.setNewInstance(chatList)
        mRecyclerView?.adapter = chatAdapter
        //recyclerview监听滚动 以此隐藏键盘
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    et_msg_input?.hideKeyBoard()
                }
            }
        })
        //开启预加载
        chatAdapter.upFetchModule.isUpFetchEnable = true
        // When the user scrolls near the top, this marks a fetch as running and loads the next
        // older page. The history observer clears the flag and disables further fetching once a
        // page comes back empty.
        chatAdapter.upFetchModule.setOnUpFetchListener {
            chatAdapter.upFetchModule.isUpFetching = true
            delegate()
        }
        // Long press opens a popup: option 0 deletes the message after confirmation, and option 1
        // opens the report dialog with the sender's user name, the server message id and type "3".
        // Returning true consumes the long click.
        chatAdapter.setOnItemChildLongClickListener { _, view, position ->
            context?.let {
                //聊天界面长按弹出菜单
                val popup = ChatLongClickPopup(it, view)
                popup.setOnOptionSelectedListener { option ->
                    val chatMsg = chatAdapter.data.getOrNull(position)
                    when (option) {
                        0 -> {
                            //给一个警告框-确认是否删除信息
                            confirmDeleteMessage(chatMsg)
                        }
                        1 -> {
                            val reportMsg = chatAdapter.data.getOrNull(position)
                            val targetName =
                                reportMsg?.message?.fromUser?.userName ?: ""
                            val msgId = reportMsg?.message?.serverMessageId
                            ReportDialogFragment.newInstanceWithMessageId(
                                targetName,
                                msgId,
                                "3"
                            ).show(
                                childFragmentManager,
                                "report_content"
                            )
                        }
                    }
                }
                popup.showAboveAnchor()
            }
            true
        }



        chatAdapter.setOnItemClickListener { _, _, _ ->
            et_msg_input?.hideKeyBoard()
        }
        // Clicks are dropped whenever isNoMoreClick returns false for the view.
        chatAdapter.setOnItemChildClickListener { _, view, position ->
            if (!view.isNoMoreClick()) return@setOnItemChildClickListener
            when (view.id) {
                R.id.iv_user -> {
                    val chatMsg = chatAdapter.data.getOrNull(position)
                    val user = chatMsg?.message?.fromUser
                    // The avatar opens the sender's profile, which requires userName to be
                    // numeric, because toLong throws otherwise.
                    if (user != null) (UserDetailActivity.Companion).start(
                        requireContext(),
                        0,
                        user.userName.toLong(),
                        null
                    )
                }
                R.id.rl_topic -> {
                    //span跳转

                    val chatMsg = chatAdapter.data.getOrNull(position)
                    //获取拓展json里面的值
                    val customContent = chatMsg?.message?.content as? CustomContent
                    // Topic and tag cards keep their payload as JSON under the "DATA" key of the
                    // custom content. Type 4 is parsed as a topic and any other type as a tag.
                    val data = customContent?.getStringValue("DATA") ?: ""
                    if (chatMsg?.getMessageType() == 4) {
                        val topic = ChatTopic.jsonToChatTopic(data)
                        TopicDetailActivityV3.start(context, topic?.id, topic?.name)
                    } else {
                        ChatTag.jsonToChatTag(data).let {
                            LabelsActivity.launch(
                                context,
                                it?.id,
                                0,
                                it?.name
                            )
                        }
                    }
                }
                R.id.iv_chat_photo -> {
                    val chatMsg = chatAdapter.data.getOrNull(position)
                    if (chatMsg != null) showBigPhoto(chatMsg)
                }
                R.id.iv_retry_send -> {
                    // A failed message can be resent only after the user confirms; resendMessage
                    // replaces it with a fresh copy.
                    val dialog = CommonDialog()
                    dialog.setTitle(getString(R.string.gkd_send_failure))
                    dialog.setContent(getString(R.string.gkd_send_failure_tip))
                    dialog.setClickListener { _, idConfirm ->
                        if (idConfirm) {
                            val chatMsg = chatAdapter.data.getOrNull(position)
                            if (chatMsg != null) resendMessage(chatMsg)
                        }
                    }
                    dialog.showDialog(childFragmentManager)
                }
                else -> Unit
            }
        }

        et_msg_input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Swaps the send button and the picture button depending on whether there is text, and
            // shows the length counter from 450 characters up (449 hides it, 450 shows it).
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s.isNotEmpty()) {
                    tv_send.visibility = View.VISIBLE
                    iv_send_pic.visibility = View.GONE
                } else {
                    tv_send.visibility = View.GONE
                    iv_send_pic.visibility = View.VISIBLE
                }

                tv_current_num.text = s.length.toString()
                if (s.length >= 450) {
                    ll_input_num?.visibility = View.VISIBLE
                } else {
                    ll_input_num?.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        observeViewModel()
        // Opens the single conversation for this user and app key; its target info supplies the
        // initial title.
        conversation = ChatManager.getManager().createSingleConversation(userId, appKey)
        val userInfo = conversation?.targetInfo as? UserInfo
        tv_user_name.text = userInfo?.nickname.toString()
        //从会话中加载历史消息
        delegate()
    }

    //申请权限后打开相册选择图片
    @SuppressLint("CheckResult", "MissingPermission")
    private fun lazyDelegate() {
        // Opens the photo picker only when every permission in PermissionUtils.allPermissions is
        // granted. The picker allows up to 9 photos, and request code 1 is what onActivityResult
        // matches.
        PermissionUtils.requestPermissions(
            activity,
            *PermissionUtils.allPermissions
        ).subscribe {
            if (it) {
                val cameraFileDir = File(Environment.getExternalStorageDirectory(), "XXXXTakePhoto")
                val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(context).apply {
                    cameraFileDir(cameraFileDir)
                    pauseOnScroll(false)
                    maxChooseCount(9)
                }.build()
                startActivityForResult(photoPickerIntent, 1)
            } else {
                ToastUtils.showShort(getString(R.string.gkd_permissions_pic_refuse))
            }
        }
    }

    //从会话中加载历史消息
    private fun delegate() {
        // Asks the view model for the next page of stored messages; the result arrives through
        // historyLiveData2.
        conversation?.let {
            viewModel.getMessagesFromNewest(it)
        }
    }

    override fun onClick(v: View?) {
        // A null view passes the guard and falls through to the else branch.
        if (v != null && !v.isNoMoreClick()) return
        when (v?.id) {
            R.id.iv_back -> {
                activity?.finish()
            }
            R.id.tv_send -> {
                sendTextMessage(et_msg_input.text.toString())
            }
            R.id.iv_send_pic -> {
                lazyDelegate()
            }
            R.id.chat_layout  -> {
                et_msg_input?.hideKeyBoard()
            }
            else -> Unit
        }
    }

    /**
     * Adds headerLayoutCount to the last index of data. For example, one header with 10 entries gives position 10.
     */
    private fun getLastPosition() = chatAdapter.headerLayoutCount + chatAdapter.data.size - 1

    private fun scrollToBottom() {
        val layoutManager = mRecyclerView?.layoutManager as? LinearLayoutManager
        // The large negative offset places the last item's start edge far above the top rather
        // than aligned with it, so the list ends at the bottom of the last item.
        layoutManager?.scrollToPositionWithOffset(getLastPosition(), -Int.MAX_VALUE / 2)
    }

    private fun observeViewModel() {
        // Each page is older than what is shown, so it is inserted at index 0. Only the first
        // page, when the adapter was still empty, jumps to the bottom; later pages keep the user's
        // scroll position. An empty page disables up-fetch.
        viewModel.historyLiveData2.observe(this) {
            try {
                it?.let {
                    val size = chatAdapter.data.size
                    //历史消息插入到顶部
                    chatAdapter.addData(0, it)
                    if (size == 0) scrollToBottom()
                }
                chatAdapter.upFetchModule.isUpFetchEnable = it.isNotEmpty()
                chatAdapter.upFetchModule.isUpFetching = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The response sets the title only if it is still empty; missing data resets relation to
        // -1.
        viewModel.userInfoData2.observe(this) { res ->
            if (res.isSuccess) {
                if (TextUtils.isEmpty(tv_user_name.text)) tv_user_name.text =
                    res.data?.nickName.toString()
                relation = res.data?.relation ?: -1
            }
        }
    }

    /**
     * Decrements the unread count by one, clamped at zero (3 becomes 2, 0 stays 0), and posts
     * UnReadEvent with the conversation id so other screens can update their badges.
     */
    private fun clearUnreadCount() {
        conversation?.let { con ->
            var count = con.unReadMsgCnt - 1
            if (count < 0) {
                count = 0
            }
            con.setUnReadMessageCnt(count)
            org.greenrobot.eventbus.EventBus.getDefault().post(UnReadEvent(con.id, count))
        }
    }

    private fun showBigPhoto(chatMsg: ChatMessage) {

        // Snapshots chatList on the main thread so the IO work does not iterate the live list. It
        // gathers every message with FileContent, and startIndex is the clicked message's index
        // among them (-1 if it is not there). The event is posted sticky after starting the viewer
        // so the new activity can pick it up when it registers.
        lifecycleScope.launch {
            val imgEvent = BrowImageEvent()
            val snapshot = ArrayList(chatList)
            withContext(Dispatchers.IO) {
                val messages = ArrayList<Message>()
                snapshot.forEach {
                    val msgContent = it.message?.content
                    if (msgContent is FileContent) {
                        it.message?.let { message -> messages.add(message) }
                    }
                }
                imgEvent.list = messages
                imgEvent.startIndex = imgEvent.list!!.indexOf(chatMsg.message)
            }
            val intent = Intent(activity, ChatImageViewPagerActivity::class.java)
            startActivity(intent)
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(imgEvent)
        }
    }

    private fun confirmDeleteMessage(chatMsg: ChatMessage?) {
        val dialog = CommonDialog()
        dialog.setTitle(getString(R.string.gkd_delete))
        dialog.setContent(getString(R.string.gkd_message_delete_tip))
        // On confirmation the message is removed from the conversation by its local id and from
        // the adapter. Deleting the last one also deletes the whole conversation.
        dialog.setClickListener { _, idConfirm ->
            if (idConfirm) {
                if (chatMsg != null && chatMsg.message != null) {
                    chatMsg.message?.let { conversation?.deleteMessage(it.id) }
                    chatAdapter.remove(chatMsg)
                    //当所有的列表为空时
                    if (chatAdapter.data.isEmpty()) {
                        //消息全部删除后删除会话
                        ChatManager.getManager().deleteSingleConversation(userId, appKey)
                    }
                }
            }
        }
        dialog.showDialog(childFragmentManager)
    }

    //发送文本消息并渲染到屏幕上
    private fun sendTextMessage(text: String) {
        // The input is cleared after the message is added; a null result makes addMessage show a
        // failure toast instead.
        val chatMsg = ChatManager.getManager().createEncryptedTextMessage(conversation, text)
        addMessage(chatMsg)
        et_msg_input.text?.clear()
    }

    /**
     * sendNow is passed through to ChatManager.sendMessage; resendMessage uses false.
     */
    private fun addMessage(chatMsg: ChatMessage?, sendNow: Boolean = true) {
        if (chatMsg == null || chatMsg.message == null) {
            ToastUtils.showShort(getString(R.string.gkd_send_failure))
            return
        }
        //设置关系
        chatMsg.relation = relation
        // Relation and status are set before the message is appended, so the row renders with
        // them.
        chatMsg.updateStatus()
        chatList.add(chatMsg)
        // Type 7 messages are not sent here: a notice message may be appended after them and
        // ChatUploadManager uploads the picture. Other types go through sendMessage, which may
        // return an extra message that is appended too.
        if (chatMsg.getMessageType() == 7) {
            val noticeMsg = ChatManager.getManager().createNoticeMessage(conversation, chatMsg)
            if (noticeMsg != null) chatList.add(noticeMsg)
            ChatUploadManager.getInstance().uploadPic(chatMsg)
        } else {
            val groupMsg = ChatManager.getManager().sendMessage(chatMsg, sendNow)
            if (groupMsg != null) chatList.add(groupMsg)
        }

        try {
            // Uses the last data index, computed after the appends above.
            val adapterSize = chatAdapter.data.size - 1
            if (adapterSize >= 0) {
                //刷新单个item
                chatAdapter.notifyItemInserted(adapterSize)
            }
            scrollToBottom()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendPhotoMessage(picPath: String) {
        // The path must name an existing regular file; otherwise a toast is shown and nothing is
        // sent.
        val photoFile = File(picPath)
        if (!photoFile.exists() || !photoFile.isFile) {
            ToastUtils.showShort(getString(R.string.gkd_chat_pic_file_not_exist))
            return
        }
        // The encrypted picture message is built on the IO dispatcher, with the progress dialog
        // shown and hidden on the main thread around it, and the result is added on the main
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                showDefaultProgressDialog()
            }
            val chatMsg =
                ChatManager.getManager().createEncryptedPicMessage(conversation, photoFile)
            withContext(Dispatchers.Main) {
                hideProgressDialog()
                addMessage(chatMsg)
            }
        }
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 comes from lazyDelegate; each selected photo path is sent as its own
        // message.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            //完整的图片路径
            val list = BGAPhotoPickerActivity.getSelectedPhotos(data)
            list.forEach { path ->
                sendPhotoMessage(path)
            }
        }
    }

    private fun resendMessage(chatMsg: ChatMessage?) {
        //重发相当于创建一个新的消息
        if (chatMsg == null || chatMsg.message == null) return
        //删除原来的错误消息
        chatMsg.message?.let { conversation?.deleteMessage(it.id) }
        chatAdapter.remove(chatMsg)
        //重新创建一个新的消息

        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                showDefaultProgressDialog()
            }
            val newMsg = chatMsg.createNewMessage(conversation)
            withContext(Dispatchers.Main) {
                hideProgressDialog()
                addMessage(newMsg, false)
            }
        }
    }

    override fun onLazyLoad() {
    }

    override fun onChatMessage(message: ChatMessage) {
        lifecycleScope.launch {
            try {
                // Only messages whose sender userName equals this chat's userId are shown; the
                // title is refreshed from the sender's nickname.
                if (userId == message.message?.fromUser?.userName) {
                    val info = message.message?.fromUser
                    tv_user_name?.text = info?.nickname
                    chatList.add(message)
                    val adapterSize = chatAdapter.data.size - 1
                    //刷新单个item
                    if (adapterSize >= 0) {
                        chatAdapter.notifyItemInserted(adapterSize)

                    }
                    // Auto-scrolls only when the list cannot scroll further down, so a user
                    // reading older history is not pulled to the bottom.
                    if (!getEmptyClickViewModel()) {
                        scrollToBottom()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onAction() {
    }

    /**
     * True when there is still content below the visible area.
     */
    private fun getEmptyClickViewModel() = mRecyclerView.canScrollVertically(1)
}
