/*
 * Exposes the uploader features as suspend functions: authorization status, the uploader
 * application, fan-group lookup and membership, and profit figures. Each method passes its
 * arguments unchanged to one UploaderApi call inside requestNoException from BaseHttpRepository.
 * It returns the BaseResponse that comes back. The repository keeps no state of its own, and its
 * methods need no particular calling order.
 */
package com.mivonex.gkd.ui.my.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.UploaderApi
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.my.ProfitAllBean
import com.mivonex.gkd.bean.my.ProfitMonthDetailBean
import com.mivonex.gkd.bean.upper.FansGroupCheckBodyBean
import com.mivonex.gkd.bean.upper.FansGroupCheckResultBean
import com.mivonex.gkd.bean.upper.FansGroupMemberItemBean
import com.mivonex.gkd.bean.upper.MineJoinedFansGroupsBean
import com.mivonex.gkd.bean.upper.UpperApplyPostV2Bean
import com.mivonex.gkd.bean.upper.UpperStatusBean

class UpperRepository : BaseHttpRepository<UploaderApi>() {
    suspend fun getUpperStatus(): BaseResponse<UpperStatusBean> {
        return requestNoException {
            apiService.getUploaderAuthStatus()
        }
    }

    suspend fun postUpperApply(bean: UpperApplyPostV2Bean): BaseResponse<String> {
        return requestNoException {
            apiService.applyUpper(bean)
        }
    }

    /**
     * The body bean is sent to getUploaderInfoById, and the reply is typed as a fan-group check
     * result.
     */
    suspend fun postFansGroupInfo(bean: FansGroupCheckBodyBean): BaseResponse<FansGroupCheckResultBean> {
        return requestNoException {
            apiService.getUploaderInfoById(bean)
        }
    }


    suspend fun getMineJoinedFansGroupInfo(fansGroupId: Long): BaseResponse<MineJoinedFansGroupsBean> {
        return requestNoException {
            apiService.getMineJoinedFansGroupInfo(fansGroupId)
        }
    }


    /**
     * The groupId and timestamp are passed through as given, and the reply comes back as a
     * TimeLinePage of member items rather than a plain list.
     */
    suspend fun getFansGroupMemberList(groupId: Long, timestamp: Long): BaseResponse<TimeLinePage<FansGroupMemberItemBean>> {
        return requestNoException {
            apiService.getFansGroupMemberList(groupId, timestamp)
        }
    }

    /**
     * Both the timestamp and the user id go to getMonthDailyProfit as strings, not numbers.
     */
    suspend fun getProfitMonthDetail(timestamp: String, userId: String): BaseResponse<ProfitMonthDetailBean> {
        return requestNoException {
            apiService.getMonthDailyProfit(timestamp, userId)
        }
    }

    suspend fun getProfitAll(): BaseResponse<ProfitAllBean> {
        return requestNoException {
            apiService.getTotalProfit()
        }
    }

}
