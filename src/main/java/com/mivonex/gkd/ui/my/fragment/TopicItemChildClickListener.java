/*
 * Handles taps on child views inside rows of the followed-topics list. Tapping the topic image
 * opens the topic detail screen. Tapping the relation button sends non-VIP users to login, follows
 * an unfollowed topic straight away, and asks for confirmation through a TitleDialog before
 * unfollowing. The fragment's adapter and view model are reached through AttentionTopicFragment's
 * static accessors.
 */
package com.mivonex.gkd.ui.my.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.dialog.TitleDialog;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.utils.AppPreferences;

final class TopicItemChildClickListener implements OnItemChildClickListener {
    final AttentionTopicFragment fragment;

    TopicItemChildClickListener(AttentionTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        FragmentActivity activity;
        // Clicks rejected by isNoMoreClick are ignored.
        if (ViewExtKt.isNoMoreClick(view)) {
            int id = view.getId();
            FragmentManager fragmentManager = null;
            if (id == R.id.ivTopic) {
                Topic clickedTopic = AttentionTopicFragment.adapterOf(this.fragment).getItem(position);
                if (clickedTopic != null) {
                    long topicId = clickedTopic.getId();
                    TopicDetailActivityV3.Companion companion = TopicDetailActivityV3.Companion;
                    Context context = this.fragment.getContext();
                    Long boxedTopicId = Long.valueOf(topicId);
                    Topic topic = AttentionTopicFragment.adapterOf(this.fragment).getItem(position);
                    // The name goes through String.valueOf, so a null item or name becomes the
                    // text "null".
                    companion.start(context, boxedTopicId, String.valueOf(topic != null ? topic.getName() : null));
                }
            } else if (id == R.id.author_relation) {
                // Follow actions need isVip; anyone else is sent to login and nothing changes.
                if (!AppPreferences.isVip()) {
                    LoginActivity.Companion.start(this.fragment.requireActivity());
                    return;
                }
                BaseQuickAdapter topicAdapter = AttentionTopicFragment.adapterOf(this.fragment);
                if (topicAdapter != null) {
                    Topic topic = (Topic) topicAdapter.getItemOrNull(position);
                    if (topic != null) {
                        // Unfollowing happens only when the dialog's sure button fires
                        // UnfollowConfirmListener.
                        if (topic.isFollow()) {
                            TitleDialog titleDialog = new TitleDialog();
                            titleDialog.setTitle(this.fragment.getString(R.string.cancel_subscribe));
                            titleDialog.setLeftText(this.fragment.getString(R.string.cancel_my));
                            String string = this.fragment.getString(R.string.gkd_sure);
                            titleDialog.setSureText(string);
                            titleDialog.setOnSureClickListener(new UnfollowConfirmListener(topic, this));
                            activity = this.fragment.getActivity();
                            if (activity != null) {
                                fragmentManager = activity.getSupportFragmentManager();
                            }
                            // fragmentManager is null when the fragment has no activity.
                            titleDialog.showDialog(fragmentManager);
                            return;
                        }
                        // An unfollowed topic is followed at once, without a dialog.
                        AttentionTopicFragment.viewModelOf(this.fragment).followTopic(topic.getId());
                    }
                }
            }
        }
    }
}
