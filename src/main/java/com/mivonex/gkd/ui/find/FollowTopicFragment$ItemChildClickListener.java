package com.mivonex.gkd.ui.find;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.zxing.client.android.R;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.bean.home.TopicChosenItemBean;
import com.mivonex.gkd.dialog.TitleDialog;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles taps on the follow button (text_follow_main) inside a row; other child views are
 * ignored.
 */
final class FollowTopicFragment$ItemChildClickListener implements OnItemChildClickListener {
    final FollowTopicFragment fragment;

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FragmentManager supportFragmentManager;
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (!ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        if (view.getId() == com.mivonex.gkd.R.id.tv_select) {
            int complexType = ((ComplexTopicBean) FollowTopicFragment.getComplexTopicAdapter(this.fragment).getData().get(position)).getComplexType();
            // On a followed-topic row the button opens topic detail rather than changing follow
            // state.
            if (complexType == 0) {
                Topic topicBean = ((ComplexTopicBean) FollowTopicFragment.getComplexTopicAdapter(this.fragment).getData().get(position)).getTopicBean();
                if (topicBean != null) {
                    long id = topicBean.getId();
                    TopicDetailActivityV3.Companion companion = TopicDetailActivityV3.Companion;
                    Context context = this.fragment.getContext();
                    Long valueOf = Long.valueOf(id);
                    Topic topicBean2 = ((ComplexTopicBean) FollowTopicFragment.getComplexTopicAdapter(this.fragment).getData().get(position)).getTopicBean();
                    companion.start(context, valueOf, String.valueOf(topicBean2 != null ? topicBean2.getName() : null));
                }
            } else if (complexType == 1) {
                // Chosen rows need a login. Logged-out users are sent to LoginActivity and the
                // follow state is left as it is.
                if (!AppPreferences.isVip()) {
                    LoginActivity.Companion.start(this.fragment.getContext());
                    return;
                }
                ComplexTopicBean complexTopicBean = (ComplexTopicBean) FollowTopicFragment.getComplexTopicAdapter(this.fragment).getData().get(position);
                if (complexTopicBean != null) {
                    final TopicChosenItemBean bean = complexTopicBean.getTopicChosenItemBean();
                    if (bean != null) {
                        // Unfollowing asks for confirmation first, while following is requested
                        // straight away. Nothing here sets the bean's follow flag;
                        // onTopicFollowChangeEvent is where rows are updated.
                        if (bean.isFollow()) {
                            TitleDialog titleDialog = new TitleDialog();
                            titleDialog.setTitle(this.fragment.getString(R.string.cancel_subscribe));
                            titleDialog.setContent(this.fragment.getString(R.string.cancel_my));
                            String string = this.fragment.getString(R.string.gkd_sure);
                            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.gkd_sure)");
                            titleDialog.setSureText(string);
                            titleDialog.setOnSureClickListener(new FollowTopicFragment$ItemChildClickListener$CancelFollowListener(bean, this));
                            FragmentActivity activity = this.fragment.getActivity();
                            if (activity != null) {
                                supportFragmentManager = activity.getSupportFragmentManager();
                            } else {
                                supportFragmentManager = null;
                            }
                            // If the fragment is detached from its activity, show receives a null
                            // manager.
                            titleDialog.showDialog(supportFragmentManager);
                            return;
                        }
                        FollowTopicFragment.access$getViewModel$p(this.fragment).followTopic(bean.getId());
                    }
                }
            }
        }
    }

    FollowTopicFragment$ItemChildClickListener(FollowTopicFragment fragment) {
        this.fragment = fragment;
    }
}
