package com.mivonex.gkd.ui.find;

import androidx.lifecycle.Observer;

import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.bean.home.TopicBean;
import com.mivonex.gkd.topic.TopicListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles followed-topic pages. A failed response or null data is ignored, leaving timeline and
 * paging unchanged.
 */
final class FollowTopicFragment$TopicListObserver<T> implements Observer<BaseResponse<TopicBean>> {
    final TopicListViewModel model;
    final FollowTopicFragment$ViewModelInitializer initializer;

    @Override
    public final void onChanged(BaseResponse<TopicBean> result) {
        if (result.isSuccess() && result.getData() != null) {
            // The timeline and page flag are stored before the empty check, so they are already
            // updated when the fallback starts.
            FollowTopicFragment.setTimeline(this.initializer.fragment, result.getData().getTimeline());
            this.initializer.fragment.setCurrentPage(Integer.valueOf(result.getData().getHasNext()));
            List<Topic> list = null;
            // The empty-list fallback applies only while isLoading() is true. An empty later page
            // shows the list (state 3) and appends nothing.
            if (this.initializer.fragment.isLoading()) {
                TopicBean data = result.getData();
                if (data != null) {
                    list = data.getList();
                }
                if (list != null) {
                    // nothing followed yet: show the hint and fall back to chosen topics
                    if (list.size() == 0) {
                        FollowTopicFragment.setTipState(this.initializer.fragment, 1);
                        // Uses 0 rather than the stored timeline because it starts a different
                        // list. The chosen observer then sets chosenLoaded, so later pages come
                        // from getChosenTopic.
                        this.model.getChosenTopic(0L);
                        return;
                    }
                }
            }
            FollowTopicFragment.setTipState(this.initializer.fragment, 3);
            TopicBean data2 = result.getData();
            if (data2 != null) {
                list = data2.getList();
            }
            ArrayList<ComplexTopicBean> beans = new ArrayList<>();
            if (list != null) {
                for (Topic topic : list) {
                    // Type 0 rows carry only the Topic; the chosen-item slot stays null.
                    beans.add(new ComplexTopicBean(0, topic, null));
                }
            }
            FollowTopicFragment followTopicFragment = this.initializer.fragment;
            RefreshView.RefreshViewDefaults.setLoadMore(followTopicFragment, FollowTopicFragment.getComplexTopicAdapter(followTopicFragment), beans, 0, 4, null);
        }
    }

    FollowTopicFragment$TopicListObserver(TopicListViewModel topicListViewModel, FollowTopicFragment$ViewModelInitializer initializer) {
        this.model = topicListViewModel;
        this.initializer = initializer;
    }
}
