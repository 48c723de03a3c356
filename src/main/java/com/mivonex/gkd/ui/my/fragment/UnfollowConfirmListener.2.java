package com.mivonex.gkd.ui.my.fragment;

import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.dialog.TitleDialog;

/**
 * Cancels the follow of the captured topic when the dialog's sure action fires.
 */
public final class UnfollowConfirmListener implements TitleDialog.OnSureClickListener {
    final Topic topic;
    final ItemChildClickListener this$0;

    UnfollowConfirmListener(Topic topic, ItemChildClickListener itemChildClickListener) {
        this.topic = topic;
        this.this$0 = itemChildClickListener;
    }

    @Override
    public void onSure(TitleDialog titleDialog, Boolean confirmed) {
        // The confirmed flag is not read. Any onSure call cancels the follow.
        TopicCategoryFragment.viewModelOf(this.this$0.fragment).cancelFollowTopic(this.topic.getId());
    }
}
