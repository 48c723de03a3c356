/*
 * Hooks a list screen implements so the PageRefreshHelper created with it can report events.
 */
package com.mivonex.gkd.base.refresh;

import com.example.baselibrary.network.ApiException;

public interface RefreshCallback {
    void onApiException(ApiException apiException);

    void onEmptyClick();

    void onRefresh();

    void onRefreshResult(boolean isRefresh);

    void onReload();
}
