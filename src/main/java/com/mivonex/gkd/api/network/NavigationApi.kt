package com.mivonex.gkd.api.network;

import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.bean.home.HomeLabelInfo;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

/**
 * Both calls are suspend functions with no parameters. The update-times result arrives as a plain
 * String, not a parsed time.
 */
public interface NavigationApi extends com.quatanix.basic.ServiceMarker {
    /**
     * 获取系统一级类目节点
     *
     */
    @GET("major-api/navigation/v1/navigation/system/all ")
    Object fetchNavigationLabels(Continuation<? super BaseResponse<List<HomeLabelInfo>>> $completion);

    /**
     * 查询最新修改时间
     *
     */
    @GET("major-api/navigation/v1/navigation/update/times")
    Object fetchNavigationUpdateTimes(Continuation<? super BaseResponse<String>> $completion);
}
