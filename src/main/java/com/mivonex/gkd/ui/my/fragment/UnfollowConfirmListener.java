/*
 * Runs the unfollow request when the user confirms the unfollow dialog, for either of two click
 * listeners. Each constructor fills exactly one listener field and leaves the other null, and
 * onSure picks the fragment whose view model gets cancelFollowTopic by checking which field is
 * set.
 */
package com.mivonex.gkd.ui.my.fragment;

import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.dialog.TitleDialog;

public final class UnfollowConfirmListener implements TitleDialog.OnSureClickListener {
    final Topic topic;
    final TopicItemChildClickListener topicItemChildClickListener;
    final ItemChildClickListener itemChildClickListener;

    UnfollowConfirmListener(Topic topic, TopicItemChildClickListener topicItemChildClickListener) {
        this.topic = topic;
        this.topicItemChildClickListener = topicItemChildClickListener;
        this.itemChildClickListener = null;
    }

    UnfollowConfirmListener(Topic topic, ItemChildClickListener itemChildClickListener) {
        this.topic = topic;
        this.topicItemChildClickListener = null;
        this.itemChildClickListener = itemChildClickListener;
    }

    @Override
    public void onSure(TitleDialog titleDialog, Boolean confirmed) {
        // A set topicItemChildClickListener means the dialog came from the followed-topics list;
        // otherwise the ItemChildClickListener constructor was used.
        if (this.topicItemChildClickListener != null) {
            AttentionTopicFragment.viewModelOf(this.topicItemChildClickListener.fragment).cancelFollowTopic(this.topic.getId());
        } else {
            TopicCategoryFragment.viewModelOf(this.itemChildClickListener.fragment).cancelFollowTopic(this.topic.getId());
        }
    }
}
