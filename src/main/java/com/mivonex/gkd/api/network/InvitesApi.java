package com.mivonex.gkd.api.network;

import com.example.baselibrary.network.BaseBean;
import com.mivonex.gkd.bean.invites.InvitesBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取邀请列表
 */
public interface InvitesApi extends com.quatanix.basic.ServiceMarker {

    /**
     * 获取邀请列表信息
     */
    @GET("major-api/promote/v1/invites")
    Observable<BaseBean<InvitesBean>> fetchInvites(
            @Query("type") int type,
            @Query("page") int page,
            @Query("count") int count
    );
}
