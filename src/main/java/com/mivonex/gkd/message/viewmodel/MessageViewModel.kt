package com.mivonex.gkd.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.message.NewsZanUser
import com.mivonex.gkd.message.api.MessageRepository
import com.mivonex.gkd.message.bean.NewsMessageData
import com.mivonex.gkd.message.bean.NewsSubscribeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lists of the message centre's detail pages (NewsDetailActivity types): one LiveData per list.
 * The boolean of each load is true for the first load of a page and shows the loading dialog.
 */
class MessageViewModel : BaseViewModel<NewsMessageData>() {

    private val messageRepository by lazy { MessageRepository() }

    //通知 (type 0)
    val notificationLiveData by lazy { MutableLiveData<BaseResponse<NewsMessageData>>() }

    //评论 (type 1)
    val newsMessageLiveData by lazy { MutableLiveData<BaseResponse<NewsMessageData>>() }

    //点赞 (type 2)
    val zanLiveData by lazy { MutableLiveData<BaseResponse<NewsMessageData>>() }

    //粉丝 (type 3)
    val newsFansData by lazy { MutableLiveData<BaseResponse<NewsMessageData>>() }

    //某条内容的点赞用户 (type 4)
    val zanUserListLiveData by lazy { MutableLiveData<BaseResponse<TimeLinePage<NewsZanUser>>>() }

    //订阅更新 (type 5)
    val subLiveData by lazy { MutableLiveData<BaseResponse<NewsSubscribeData>>() }

    fun loadNotifications(timeline: Long, showLoading: Boolean) {
        loadMessageList(0, timeline, showLoading, notificationLiveData)
    }

    fun loadNewsComments(timeline: Long, showLoading: Boolean) {
        loadMessageList(1, timeline, showLoading, newsMessageLiveData)
    }

    fun loadNewsZans(timeline: Long, showLoading: Boolean) {
        loadMessageList(2, timeline, showLoading, zanLiveData)
    }

    fun loadNewsFans(timeline: Long, showLoading: Boolean) {
        loadMessageList(3, timeline, showLoading, newsFansData)
    }

    private fun loadMessageList(type: Int, timeline: Long, showLoading: Boolean,
                                liveData: MutableLiveData<BaseResponse<NewsMessageData>>) {
        launchRequest(showLoading, true) {
            val result = messageRepository.getMessageList(type, timeline)
            withContext(Dispatchers.Main) {
                liveData.value = result
            }
            result
        }
    }

    fun loadAllZanUsers(targetId: Long, timeline: Long, showLoading: Boolean) {
        launchRequest(showLoading, true) {
            val result = messageRepository.getAllZanUser(targetId, timeline)
            withContext(Dispatchers.Main) {
                zanUserListLiveData.value = result
            }
            result
        }
    }

    fun loadSubscribeUpdates(timeline: Long, showLoading: Boolean) {
        launchRequest(showLoading, true) {
            val result = messageRepository.getSubscribeUpdate(timeline)
            withContext(Dispatchers.Main) {
                subLiveData.value = result
            }
            result
        }
    }

    /**
     * The server call behind "delete" reads the topic's posts from the start; its answer is not used.
     */
    fun deleteSubscribe(topicId: Long?) {
        launchRequest {
            messageRepository.deleteSubscribe(topicId, 0L)
        }
    }
}
