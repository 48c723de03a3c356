package com.mivonex.gkd.ui.find;

import com.mivonex.gkd.topic.TopicListViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FollowTopicFragment$ViewModelInitializer extends Lambda<TopicListViewModel> implements Function0<TopicListViewModel> {
    final FollowTopicFragment fragment;

    @Override
    public final TopicListViewModel invoke() {
        TopicListViewModel topicListViewModel = this.fragment.createViewModel(TopicListViewModel.class);
        topicListViewModel.getFollowTopicLiveData().observe(this.fragment, new FollowTopicFragment$TopicListObserver<>(topicListViewModel, this));
        topicListViewModel.getChosenTopicLiveData().observe(this.fragment, new FollowTopicFragment$ChosenListObserver<>(this));
        return topicListViewModel;
    }

    FollowTopicFragment$ViewModelInitializer(FollowTopicFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
