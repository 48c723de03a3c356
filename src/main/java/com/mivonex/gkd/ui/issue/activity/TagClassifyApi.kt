package com.mivonex.gkd.ui.issue.activity;

import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.ServiceMarker;
import com.mivonex.gkd.bean.home.PostTagType;

import kotlin.coroutines.Continuation;

import java.util.List;

import retrofit2.http.GET;

/**
 * Retrofit service for tag classification.
 */
public interface TagClassifyApi extends ServiceMarker {

    /**
     * The Continuation parameter makes this a Kotlin suspend call returning the wrapped tag type
     * list.
     */
    @GET("major-api//tag/v1/classify")
    Object fetchTagClassify(Continuation<? super BaseResponse<List<PostTagType>>> continuation);
}
