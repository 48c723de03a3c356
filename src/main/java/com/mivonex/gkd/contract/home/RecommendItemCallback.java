/*
 * Callback that receives the RecommendBean.ListBean item that was clicked.
 */
package com.mivonex.gkd.contract.home;

import com.mivonex.gkd.bean.home.RecommendBean;

public interface RecommendItemCallback {
    void onRecommendItemClick(RecommendBean.ListBean item);
}
