package com.mivonex.gkd.ui.home;

import com.quatanix.basic.BaseResponse;

/**
 * 回调
 */
public interface ResponseCallback {

    /**
     * 回调
     */
    void onResponse(BaseResponse<?> object);
}
