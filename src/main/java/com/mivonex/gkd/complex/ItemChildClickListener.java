/*
 * Handles taps on child views of rows in the user comment list, choosing a branch by the tapped
 * view's id. Each branch reaches the owning fragment through the factory that built the adapter.
 * Most branches read the row from the adapter's data by position; deletion reads it from the
 * tapped view's tag instead. Avatar and name taps open the post user's profile. Dig toggling,
 * sharing and deletion go through the fragment's view models and dialogs, and any unmatched id
 * opens the video detail screen.
 */
package com.mivonex.gkd.complex;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.PostZanBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.complex.adapter.UserCommentPostAdapter;
import com.mivonex.gkd.dataGather.event.GatherEventBean;
import com.mivonex.gkd.dataGather.event.PraiseCommentEvent;
import com.mivonex.gkd.dialog.TitleDialog;
import com.mivonex.gkd.postcontent.ZanCaiViewModel;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

/**
 * Routes taps on row children by view id; position is a data index into the adapter's list.
 */
final class ItemChildClickListener implements OnItemChildClickListener {
    /**
     * The adapter built by the factory; its data list is what position indexes into.
     */
    final UserCommentPostAdapter adapter;
    /**
     * Used only to reach the owning fragment through its fragment field.
     */
    final CommentAdapterFactory factory;

    ItemChildClickListener(UserCommentPostAdapter userCommentPostAdapter, CommentAdapterFactory commentAdapterFactory) {
        this.adapter = userCommentPostAdapter;
        this.factory = commentAdapterFactory;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intrinsics.checkParameterIsNotNull(baseQuickAdapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "childView");
        int id = view.getId();
        // Avatar and user name taps both fall through to the profile branch at the end; every
        // other id is tested here.
        if (id != R.id.civ_avatar && id != R.id.tv_user_name) {
            if (id == R.id.ll_postItem) {
                UserCommentPostFragment.openVideoDetailOf(this.factory.fragment, position);
            } else if (id == R.id.ll_reply) {
                // getOrNull yields null for an out-of-range position, so a stale position leaves
                // the tap without effect.
                ComplexBean b = CollectionsKt.getOrNull(this.adapter.getData(), position);
                RecommendBean.ListBean post = b != null ? b.getPost() : null;
                if (post != null) {
                    // Chooses by the post's current dig flag: a dug post sends unDig, otherwise
                    // addDig plus a praise gather event. The post user's id may be null when the
                    // post has no user.
                    if (post.isIsDig()) {
                        ZanCaiViewModel presenterOf = UserCommentPostFragment.getPresenterOf(this.factory.fragment);
                        Long valueOf = Long.valueOf(post.getId());
                        UserBean user = post.getUser();
                        presenterOf.unDig(new PostZanBean(2, valueOf, user != null ? user.getId() : null, 1));
                    } else {
                        ZanCaiViewModel presenterOf2 = UserCommentPostFragment.getPresenterOf(this.factory.fragment);
                        Long valueOf2 = Long.valueOf(post.getId());
                        UserBean user2 = post.getUser();
                        presenterOf2.addDig(new PostZanBean(2, valueOf2, user2 != null ? user2.getId() : null, 1));
                        EventBus.getDefault().post(new PraiseCommentEvent(new GatherEventBean("userPage", String.valueOf(post.getId()), 4)));
                    }
                }
            } else if (id == R.id.ll_share) {
                this.factory.fragment.showShareDialog(position, view);
            } else if (id == R.id.tv_del_comment) {
                // Deleting requires isVip; otherwise the login screen opens and nothing is
                // deleted.
                if (AppPreferences.isVip()) {
                    // The row bean comes from the tapped view's tag rather than the adapter, and a
                    // missing or differently typed tag ends the click.
                    Object tag = view.getTag();
                    if (!(tag instanceof RecommendBean.ListBean)) {
                        tag = null;
                    }
                    RecommendBean.ListBean listBean2 = (RecommendBean.ListBean) tag;
                    if (listBean2 == null) {
                        return;
                    }
                    // Cell type 2 deletes a comment and type 3 a reply, each only after the
                    // dialog's sure action; other cell types do nothing.
                    if (listBean2.getCellType() == 2) {
                        TitleDialog titleDialog = new TitleDialog();
                        titleDialog.setContent(this.factory.fragment.getString(R.string.gkd_delete_comment));
                        titleDialog.setOnSureClickListener(new TitleDialog.OnSureClickListener() {
                            @Override
                            public void onSure(TitleDialog dialog, Boolean confirmed) {
                                // The result reaches the delete view model's observer in the
                                // fragment, which removes the row whose post id matches the
                                // returned id.
                                UserCommentPostFragment.getDeleteViewModelOf(ItemChildClickListener.this.factory.fragment)
                                        .deleteComment(Long.valueOf(listBean2.getId()));
                            }
                        });
                        FragmentActivity activity = this.factory.fragment.getActivity();
                        // Shown through the activity's fragment manager; when the fragment has no
                        // activity, null is passed.
                        titleDialog.showDialog(activity != null ? activity.getSupportFragmentManager() : null);
                    } else if (listBean2.getCellType() == 3) {
                        TitleDialog titleDialog2 = new TitleDialog();
                        titleDialog2.setContent(this.factory.fragment.getString(R.string.gkd_delete_reply));
                        titleDialog2.setOnSureClickListener(new TitleDialog.OnSureClickListener() {
                            @Override
                            public void onSure(TitleDialog dialog, Boolean confirmed) {
                                UserCommentPostFragment.getDeleteViewModelOf(ItemChildClickListener.this.factory.fragment)
                                        .deleteReply(Long.valueOf(listBean2.getId()));
                            }
                        });
                        // The reply dialog is shown through the fragment's child fragment manager
                        // instead.
                        titleDialog2.showDialog(this.factory.fragment.getChildFragmentManager());
                    }
                } else {
                    LoginActivity.Companion.start(this.factory.fragment.requireContext());
                    return;
                }
            } else {
                // Ids not matched above open the same video detail screen as the post row.
                UserCommentPostFragment.openVideoDetailOf(this.factory.fragment, position);
            }
        } else {
            UserDetailActivity.Companion companion = UserDetailActivity.Companion;
            Context context = this.factory.fragment.requireContext();
            Integer integer = 0;
            // userId stays null if the row, its post or the post's user is missing, and the
            // profile screen is still started with null.
            ComplexBean b3 = CollectionsKt.getOrNull(this.adapter.getData(), position);
            Long userId = null;
            RecommendBean.ListBean post2 = b3 != null ? b3.getPost() : null;
            UserBean user3 = post2 != null ? post2.getUser() : null;
            if (user3 != null) {
                userId = user3.getId();
            }
            companion.start(context, integer, userId, null);
        }
    }
}
