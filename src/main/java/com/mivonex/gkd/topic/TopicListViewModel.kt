/*
 * Fetches topic data through a lazily created TopicListRepository inside launchRequest blocks and
 * publishes each response to its own LiveData. Most methods call postValue straight from the
 * request block. requestTopicList, requestTopicRecommend and requestFollowTopic instead switch to
 * Dispatchers.Main and assign value, and requestTopicList writes to the base class's
 * _resultLiveData. Follow and unfollow results go to no LiveData; their data is sent as a
 * TopicFollowChangeEvent on the default EventBus. Every block also returns its response to
 * launchRequest.
 */
package com.mivonex.gkd.topic

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.home.TopicBean
import com.mivonex.gkd.bean.home.TopicChosenBean
import com.mivonex.gkd.bean.home.TopicSortBean
import com.mivonex.gkd.bean.share.ShareUserBean
import com.mivonex.gkd.event.syncevent.TopicFollowChangeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TopicListViewModel : BaseViewModel<TopicBean>() {

    /**
     * Each LiveData is built on first access, so reading it from an observer and from a request
     * block yields the same instance.
     */
    val topicRecommendLiveData by lazy { MutableLiveData<BaseResponse<TopicBean>>() }
    val followTopicLiveData by lazy { MutableLiveData<BaseResponse<TopicBean>>() }
    val allSortTopicLiveData by lazy { MutableLiveData<BaseResponse<TopicSortBean>>() }
    val allTopicLiveData by lazy { MutableLiveData<BaseResponse<TopicBean>>() }
    val sortTopicByCategoryIdLiveData by lazy { MutableLiveData<BaseResponse<TopicBean>>() }
    val chosenTopicLiveData by lazy { MutableLiveData<BaseResponse<TopicChosenBean>>() }
    val shareUserLiveData by lazy { MutableLiveData<BaseResponse<ShareUserBean>>() }
    /**
     * The repository is built on the first request and then shared by all methods of this
     * ViewModel.
     */
    private val topicListRepository by lazy { TopicListRepository() }
    val topicLiveData by lazy { MutableLiveData<BaseResponse<Topic>>() }

    fun getAllTopic(topicId: Long) {
        launchRequest(false, true) {
            val topicBean =
                topicListRepository.getAllTopic(topicId)
            // postValue can be called off the main thread; if several posts arrive before the main
            // thread runs, observers see only the last one.
            allTopicLiveData.postValue(topicBean)
            return@launchRequest topicBean
        }
    }

    fun getChosenTopic(topicId: Long) {
        launchRequest(false, true) {
            val chosenTopic =
                topicListRepository.getChosenTopic(topicId)
            chosenTopicLiveData.postValue(chosenTopic)
            return@launchRequest chosenTopic
        }
    }

    fun getTopicDetail(topicId: Long) {
        launchRequest(false, true) {
            val topicDetail =
                topicListRepository.getTopicDetail(topicId)
            topicLiveData.postValue(topicDetail)
            return@launchRequest topicDetail
        }
    }

    fun requestTopicList(sortId: Long) {
        launchRequest(false, true) {
            val topicListBean = topicListRepository.requestTopicList(sortId)
            // value may only be set on the main thread, hence the switch. Unlike postValue, the
            // new value is in place before the block returns its response.
            withContext(Dispatchers.Main) {
                _resultLiveData.value = topicListBean
            }
            return@launchRequest topicListBean
        }
    }

    fun requestTopicRecommend(topicId: Long) {
        launchRequest(false, true) {
            val requestTopicRecommend =
                topicListRepository.requestTopicRecommend(topicId)
            withContext(Dispatchers.Main) {
                topicRecommendLiveData.value = requestTopicRecommend
            }
            return@launchRequest requestTopicRecommend
        }
    }

    fun cancelFollowTopic(topicId: Long) {
        launchRequest(false, true) {
            val cancelFollowTopic =
                topicListRepository.cancelFollowTopic(topicId)
            // A failed response, or a successful one with null data, returns without posting any
            // event.
            if (cancelFollowTopic.isSuccess) {
                cancelFollowTopic.data?.run {
                    // The requested topicId is written into the response data so the event carries
                    // which topic was unfollowed.
                    cancelFollowId = topicId
                    org.greenrobot.eventbus.EventBus.getDefault().post(TopicFollowChangeEvent(this))
                }
            }
            return@launchRequest cancelFollowTopic
        }
    }

    /**
     * sortId may be null and is passed to the repository unchanged.
     */
    fun requestFollowTopic(sortId: Long?, topicId: Long) {
        launchRequest(false, true) {
            val requestFollowTopic =
                topicListRepository.requestFollowTopic(sortId, topicId)
            withContext(Dispatchers.Main) {
                followTopicLiveData.value = requestFollowTopic
            }
            return@launchRequest requestFollowTopic
        }
    }

    fun getSortTopicList() {
        launchRequest(false, true) {
            val allTopicCategory =
                topicListRepository.getAllTopicCategory()
            allSortTopicLiveData.postValue(allTopicCategory)
            return@launchRequest allTopicCategory
        }
    }

    /**
     * sortId may be null here as well; both ids go to the repository as given.
     */
    fun getTopicByCategoryId(sortId: Long?, id: Long) {
        launchRequest(false, true) {
            val topicByCategoryId =
                topicListRepository.getTopicByCategoryId(sortId, id)
            sortTopicByCategoryIdLiveData.postValue(topicByCategoryId)
            return@launchRequest topicByCategoryId
        }
    }

    fun followTopic(shareId: Long) {
        launchRequest(false, true) {
            val followTopic =
                topicListRepository.followTopic(shareId)
            // No isSuccess check is made here, so an event is posted whenever data is non-null,
            // for example followTopic(5) with data present posts one event.
            followTopic.data?.run { org.greenrobot.eventbus.EventBus.getDefault().post(TopicFollowChangeEvent(this)) }
            return@launchRequest followTopic
        }
    }

    fun getShareUser(
        followUserId: Long,
        shareId: Long,
        shareCode: String
    ) {
        launchRequest(false, true) {
            val shareUser =
                topicListRepository.getShareUser(
                    followUserId,
                    shareId,
                    shareCode
                )
            // The response is posted whatever its outcome, so observers must check it themselves.
            shareUserLiveData.postValue(shareUser)
            return@launchRequest shareUser
        }
    }
}
