/*
 * Retrofit RxJava interface for the user's credit points: a summary, the records for one date, and
 * task score records fetched page by page using page and size.
 */
package com.mivonex.gkd.api.network;

import com.example.baselibrary.network.BaseBean;
import com.mivonex.gkd.bean.task.CreditBean;
import com.mivonex.gkd.bean.task.CreditRecord;
import com.mivonex.gkd.bean.task.TagRecordBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Each call returns a cold Observable that sends its GET only when subscribed. The date string is
 * sent as a query value exactly as the caller formatted it.
 */
public interface CreditApi {

    /**
     * 积分信息查询
     */
    @GET("major-api/user/v1/credit/summary")
    Observable<BaseBean<CreditBean>> fetchCreditSummary();

    /**
     * 获取积分记录
     */
    @GET("major-api/user/v1/credit/list/date")
    Observable<BaseBean<List<CreditRecord>>> fetchCreditRecordsByDate(
            @Query("date") String date
    );

    /**
     * 获取任务得分记录
     */
    @GET("major-api//member/v1/task/score/records")
    Observable<BaseBean<TagRecordBean>> fetchTaskScoreRecords(
        @Query("page") int page,
        @Query("size") int size
    );
}
