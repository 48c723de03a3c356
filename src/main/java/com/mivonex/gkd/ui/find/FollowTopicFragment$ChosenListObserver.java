package com.mivonex.gkd.ui.find;

import androidx.lifecycle.Observer;

import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.home.TopicChosenBean;
import com.mivonex.gkd.bean.home.TopicChosenItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles chosen-topic pages, both after the empty-followed fallback and for logged-out users.
 * Failed responses or null data are ignored.
 */
final class FollowTopicFragment$ChosenListObserver<T> implements Observer<BaseResponse<TopicChosenBean>> {
    final FollowTopicFragment$ViewModelInitializer initializer;

    @Override
    public final void onChanged(BaseResponse<TopicChosenBean> result) {
        if (result.isSuccess() && result.getData() != null) {
            // Set on every successful page, so later onLazyLoad calls request chosen topics with
            // this page's timeline until onReload clears it.
            FollowTopicFragment.setChosenLoaded(this.initializer.fragment, true);
            FollowTopicFragment.setTimeline(this.initializer.fragment, result.getData().getTimeline());
            this.initializer.fragment.setCurrentPage(Integer.valueOf(result.getData().getHasNext()));
            List<TopicChosenItemBean> list2 = result.getData() != null ? result.getData().getList() : null;
            ArrayList<ComplexTopicBean> beans = new ArrayList<>();
            if (list2 != null) {
                for (TopicChosenItemBean topicChosenItemBean : list2) {
                    // Type 1 rows carry only the TopicChosenItemBean. A null list yields an empty
                    // page, and the tip state is not changed here.
                    beans.add(new ComplexTopicBean(1, null, topicChosenItemBean));
                }
            }
            FollowTopicFragment followTopicFragment = this.initializer.fragment;
            RefreshView.RefreshViewDefaults.setLoadMore(followTopicFragment, FollowTopicFragment.getComplexTopicAdapter(followTopicFragment), beans, 0, 4, null);
        }
    }

    FollowTopicFragment$ChosenListObserver(FollowTopicFragment$ViewModelInitializer initializer) {
        this.initializer = initializer;
    }
}
