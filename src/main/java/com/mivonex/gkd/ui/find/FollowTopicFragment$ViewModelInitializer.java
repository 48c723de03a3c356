package com.mivonex.gkd.ui.find;

import com.mivonex.gkd.topic.TopicListViewModel;

import h.e0.c.a;
import h.e0.d.m;

final class FollowTopicFragment$ViewModelInitializer extends m<TopicListViewModel> implements a<TopicListViewModel> {
    final FollowTopicFragment fragment;

    @Override
    public final TopicListViewModel b() {
        TopicListViewModel topicListViewModel = this.fragment.createViewModel(TopicListViewModel.class);
        topicListViewModel.getFollowTopicLiveData2().observe(this.fragment, new FollowTopicFragment$TopicListObserver<>(topicListViewModel, this));
        topicListViewModel.getChosenTopicLiveData2().observe(this.fragment, new FollowTopicFragment$ChosenListObserver<>(this));
        return topicListViewModel;
    }

    FollowTopicFragment$ViewModelInitializer(FollowTopicFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
