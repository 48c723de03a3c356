package com.mivonex.gkd.ui.find;

import com.mivonex.gkd.bean.home.TopicChosenItemBean;
import com.mivonex.gkd.dialog.TitleDialog;

/**
 * Runs when the unfollow dialog is confirmed. The id comes from the bean captured at click time,
 * and isForbid is not used.
 */
public final class FollowTopicFragment$ItemChildClickListener$CancelFollowListener implements TitleDialog.OnSureClickListener {
    final TopicChosenItemBean bean;
    final FollowTopicFragment$ItemChildClickListener listener;

    FollowTopicFragment$ItemChildClickListener$CancelFollowListener(TopicChosenItemBean bean, FollowTopicFragment$ItemChildClickListener listener) {
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void onSure(TitleDialog dialog, Boolean isForbid) {
        FollowTopicFragment.access$getViewModel$p(this.listener.fragment).cancelFollowTopic(this.bean.getId());
    }
}
