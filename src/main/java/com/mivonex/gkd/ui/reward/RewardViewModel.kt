/*
 * Fetches reward amounts, submits a reward and loads reward records by running each repository
 * call inside launchRequest. Each of the three call types publishes its whole BaseResponse to its
 * own LiveData for observers.
 */
package com.mivonex.gkd.ui.reward

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.ui.reward.bean.PostRewardBean
import com.mivonex.gkd.ui.reward.bean.RewardAmountsBean
import com.mivonex.gkd.ui.reward.bean.RewardRecordBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RewardViewModel : BaseViewModel<RewardAmountsBean>() {

    /**
     * Built on the first request, so all three calls share one repository instance.
     */
    private val rewardRepository: RewardRepository by lazy { RewardRepository() }

    val rewardLiveData: MutableLiveData<BaseResponse<RewardAmountsBean>> by lazy { MutableLiveData() }

    val rewardPostLiveData: MutableLiveData<BaseResponse<Any>> by lazy { MutableLiveData() }

    val rewardOrderLiveData: MutableLiveData<BaseResponse<RewardRecordBean>> by lazy { MutableLiveData() }

    fun getFeedAmounts() {
        launchRequest(true, true) {
            rewardRepository.getFeedAmounts().apply {
                withContext(Dispatchers.Main) {
                    // postValue queues the value for the main thread, so if two responses arrive
                    // before it runs, observers receive only the later one.
                    rewardLiveData.postValue(this@apply)
                }
            }
        }
    }

    fun postFeed(bean: PostRewardBean) {
        launchRequest(true, true) {
            rewardRepository.postFeed(bean).apply {
                withContext(Dispatchers.Main) {
                    rewardPostLiveData.postValue(this@apply)
                }
            }
        }
    }

    /**
     * Each page's response replaces the previous value in rewardOrderLiveData rather than adding
     * to it.
     */
    fun getFeedOrder(feedId: String, orderBy: String, page: Int) {
        launchRequest(true, true) {
            rewardRepository.getFeedOrder(feedId, orderBy, page).apply {
                withContext(Dispatchers.Main) {
                    rewardOrderLiveData.postValue(this@apply)
                }
            }
        }
    }

}
