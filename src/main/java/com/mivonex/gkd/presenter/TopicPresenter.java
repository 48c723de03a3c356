/*
 * Requests topic data for topicId together with lastPostId and shows it through
 * TopicActivity.showTopics, skipping delivery when no view is attached.
 */
package com.mivonex.gkd.presenter;

import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.network.BaseApiObserver;
import com.example.baselibrary.network.BaseBeanTransformer;
import com.mivonex.gkd.api.ApiManager;
import com.mivonex.gkd.bean.home.TopicBean;
import com.mivonex.gkd.ui.topic.TopicActivity;

public class TopicPresenter extends BasePresenter {
    public TopicPresenter() {

    }

    /**
     * lastPostId is an int while topicId is a long. The attached view must be TopicActivity, or
     * the cast fails.
     */
    public void loadTopic(int lastPostId, long topicId) {
        ApiManager.getSettingsApi().fetchTopics(lastPostId, topicId)
                .compose(new BaseBeanTransformer<>(false, getMView(), true))
                .subscribe(new BaseApiObserver<TopicBean>() {
                    @Override
                    public void onSuccess(TopicBean topicBean) {
                        if (getMView() != null) {
                            ((TopicActivity) getMView()).showTopics(topicBean);
                        }
                    }
                });
    }
}
