package com.mivonex.gkd.message.api

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.MessageUnread
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.message.NewsZanUser
import com.mivonex.gkd.message.bean.NewsMessageData
import com.mivonex.gkd.message.bean.NewsSubscribeData

class MessageRepository : BaseHttpRepository<MessageApi>() {

    suspend fun getMessageList(page: Int ,timeline:Long): BaseResponse<NewsMessageData> =
        requestNoException { apiService.getMessageList(page, timeline) }

    /**
     * 获取未读本数，最后消息
     */
    suspend fun getUnread(): BaseResponse<MessageUnread> = requestNoException { apiService.getMessagePreview() }

    suspend fun getSubscribeUpdate(id: Long): BaseResponse<NewsSubscribeData> =
        requestNoException { apiService.getSubscribeUpdate(id) }

    suspend fun getAllZanUser(id: Long, offset: Long) : BaseResponse<TimeLinePage<NewsZanUser>> =
        requestNoException { apiService.getAllZanUser(id, offset) }

    suspend fun deleteSubscribe(topicId: Long?, id: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.deleteSubscribe(topicId, id) }

    companion object {
    }
}
