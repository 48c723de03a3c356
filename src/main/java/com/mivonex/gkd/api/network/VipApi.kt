package com.mivonex.gkd.api.network;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.bean.user.VipCategoriesBean;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

/**
 * The categories arrive through the continuation, not as the return value.
 */
public interface VipApi extends ServiceMarker {
    @GET("major-api/vipConfig/v1/vip/categories")
    Object getVipCategories(Continuation<? super BaseResponse<VipCategoriesBean>> continuation);
}
