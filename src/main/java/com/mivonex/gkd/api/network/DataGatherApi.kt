package com.mivonex.gkd.api.network

import com.example.baselibrary.network.BaseBean
import com.mivonex.gkd.dataGather.param.DataGatherParam
import com.mivonex.gkd.dataGather.param.UploaderWatchParam

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 通用的数据收集接口
 */
interface DataGatherApi : com.quatanix.basic.ServiceMarker {

    /**
     * 上报埋点信息
     *
     */
    @POST("major-api/action/v1/log")
    suspend fun uploadActionLog(@Body param: DataGatherParam): BaseBean<Any>

    /**
     * 上报浏览记录信息
     *
     */
    @POST("major-api/user/v1/uploader/watch")
    suspend fun watchUploader(
            @Body param: UploaderWatchParam): BaseBean<Any>
}
