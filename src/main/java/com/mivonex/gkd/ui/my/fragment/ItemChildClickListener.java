/*
 * Handles taps on child views inside TopicCategoryFragment's topic rows. A tap on the relation
 * button first requires isVip(), otherwise LoginActivity opens. For a topic already followed it
 * asks for confirmation through a TitleDialog whose sure action is UnfollowConfirmListener; for
 * any other topic it calls followTopic on the fragment's view model. A tap on the topic name opens
 * TopicDetailActivityV3 with the topic's id and name. The adapter and view model are reached
 * through the fragment's static accessors.
 */
package com.mivonex.gkd.ui.my.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.dialog.TitleDialog;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

final class ItemChildClickListener implements OnItemChildClickListener {
    /**
     * The owning fragment, used for its adapter, view model, strings, context and activity.
     */
    final TopicCategoryFragment fragment;

    ItemChildClickListener(TopicCategoryFragment topicCategoryFragment) {
        this.fragment = topicCategoryFragment;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The adapter parameter is only null-checked and never read; rows are fetched through
        // TopicCategoryFragment.adapterOf.
        Intrinsics.checkParameterIsNotNull(adapter, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (ViewExtKt.isNoMoreClick(view)) {
            if (view.getId() == R.id.author_relation) {
                // Visitors (AppPreferences.isVip() is false for userType 0) are sent to log in first.
                if (!AppPreferences.isVip()) {
                    LoginActivity.Companion.start(this.fragment.getContext());
                    return;
                }
                // getItemOrNull gives null for a position with no item, and the tap then does
                // nothing.
                Topic topic = TopicCategoryFragment.adapterOf(this.fragment).getItemOrNull(position);
                if (topic != null) {
                    if (topic.isFollow()) {
                        TitleDialog titleDialog = new TitleDialog();
                        titleDialog.setTitle(this.fragment.getString(R.string.cancel_subscribe));
                        titleDialog.setLeftText(this.fragment.getString(R.string.cancel_my));
                        String string = this.fragment.getString(R.string.gkd_sure);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.gkd_sure)");
                        titleDialog.setSureText(string);
                        titleDialog.setOnSureClickListener(new UnfollowConfirmListener(topic, this));
                        // When the fragment has no activity, the manager stays null and is still
                        // passed to showDialog.
                        FragmentManager supportFragmentManager = null;
                        FragmentActivity activity = this.fragment.getActivity();
                        if (activity != null) {
                            supportFragmentManager = activity.getSupportFragmentManager();
                        }
                        titleDialog.showDialog(supportFragmentManager);
                        return;
                    }
                    TopicCategoryFragment.viewModelOf(this.fragment).followTopic(topic.getId());
                }
            } else if (view.getId() == R.id.item_topic_name) {
                Topic topic = TopicCategoryFragment.adapterOf(this.fragment).getItem(position);
                if (topic != null) {
                    long id = topic.getId();
                    TopicDetailActivityV3.Companion companion = TopicDetailActivityV3.Companion;
                    Context context = this.fragment.getContext();
                    Long topicId = Long.valueOf(id);
                    Topic currentTopic = TopicCategoryFragment.adapterOf(this.fragment).getItem(position);
                    // String.valueOf turns a missing name into the text "null" rather than passing
                    // null.
                    companion.start(context, topicId, String.valueOf(currentTopic != null ? currentTopic.getName() : null));
                }
            }
        }
    }
}
