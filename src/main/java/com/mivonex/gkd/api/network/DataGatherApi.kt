package com.mivonex.gkd.api.network;

import com.example.baselibrary.network.BaseBean;
import com.mivonex.gkd.dataGather.param.DataGatherParam;
import com.mivonex.gkd.dataGather.param.UploaderWatchParam;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 通用的数据收集接口
 */
public interface DataGatherApi extends com.quatanix.basic.ServiceMarker {

    /**
     * 上报埋点信息
     *
     */
    @POST("major-api/action/v1/log")
    Object uploadActionLog(@Body DataGatherParam param,
                                           Continuation<? super BaseBean<Object>> continuation);

    /**
     * 上报浏览记录信息
     *
     */
    @POST("major-api/user/v1/uploader/watch")
    Object watchUploader(
            @Body UploaderWatchParam param, Continuation<? super BaseBean<Object>> continuation);
}
