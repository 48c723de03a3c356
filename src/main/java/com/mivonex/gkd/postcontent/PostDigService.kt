package com.mivonex.gkd.postcontent;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.bean.home.PostZanBean;
import com.mivonex.gkd.bean.home.ZanBean;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Bury, dig and undig all take a PostZanBean body and return a ZanBean, so all three replies can
 * be handled alike.
 */
public interface PostDigService extends ServiceMarker {

    /**  踩帖子 */
    @POST("major-api/dig/v1/bury")
    Object buryPost(@Body PostZanBean postZanBean, Continuation<? super BaseResponse<ZanBean>> continuation);

    /**  点赞 */
    @POST("major-api/dig/v1/dig")
    Object digPost(@Body PostZanBean body, Continuation<? super BaseResponse<ZanBean>> continuation);
    /**
     * Undoes a dig, with the same body and reply types as digPost.
     */
    @POST("major-api/dig/v1/undig")
    Object undigPost(@Body PostZanBean body, Continuation<? super BaseResponse<ZanBean>> continuation);
}
