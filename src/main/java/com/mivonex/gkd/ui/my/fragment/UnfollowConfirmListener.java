package com.mivonex.gkd.ui.my.fragment;

import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.dialog.TitleDialog;

/**
 * Confirm action of the unfollow dialog. It cancels the follow for the topic captured when the
 * dialog opened, whatever the list holds by then.
 */
final class UnfollowConfirmListener implements TitleDialog.OnSureClickListener {
    final Topic $topic;
    final TopicItemChildClickListener this$0;

    UnfollowConfirmListener(Topic topic, TopicItemChildClickListener topicItemChildClickListener) {
        this.$topic = topic;
        this.this$0 = topicItemChildClickListener;
    }

    @Override
    public void onSure(TitleDialog titleDialog, Boolean bool) {
        AttentionTopicFragment.access$getViewModel$p(this.this$0.this$0).cancelFollowTopic(this.$topic.getId());
    }
}
