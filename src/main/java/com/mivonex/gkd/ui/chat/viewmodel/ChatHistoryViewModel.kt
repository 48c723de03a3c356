/*
 * Loads a conversation's message history off the main thread and fetches one user's profile. Each
 * result goes into a private lazily created MutableLiveData and is exposed through a read-only
 * LiveData getter. Message loading runs MessageLoader.loadMessages on the IO dispatcher and then
 * sets the list from the coroutine's own dispatcher. User info goes through the base class's
 * launchRequest and is posted from whichever thread that block runs on.
 */
package com.mivonex.gkd.ui.chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.jpush.im.android.api.model.Conversation
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.repository.UserRepository
import com.mivonex.gkd.ui.chat.bean.ChatMessage
import com.mivonex.gkd.ui.chat.conversation.MessageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatHistoryViewModel : BaseViewModel<ChatMessage>() {

    private val chatHistoryRepository by lazy {
        MessageLoader()
    }

    private val historyLiveData by lazy {
        MutableLiveData<List<ChatMessage>>()
    }
    val historyLiveData2: LiveData<List<ChatMessage>>
        get() = historyLiveData

    private val userInfoRepository by lazy {
        UserRepository()
    }
    private val userInfoData by lazy {
        MutableLiveData<BaseResponse<UserBean>>()
    }
    val userInfoData2: LiveData<BaseResponse<UserBean>>
        get() = userInfoData

    fun getMessagesFromNewest(conversation: Conversation) {
        viewModelScope.launch {
            val messages = withContext(Dispatchers.IO) {
                chatHistoryRepository.loadMessages(conversation)
            }
            // Direct assignment works here because withContext resumes on viewModelScope's main
            // dispatcher once the IO load returns.
            historyLiveData.value = messages
        }
    }

    fun getUserInfo(uid: Long) {
        launchRequest(false, true) {
            userInfoRepository.getUserInfo(uid).also {
                // postValue accepts a call from any thread, and also() keeps the response as the
                // block's result.
                userInfoData.postValue(it)
            }
        }
    }


}
