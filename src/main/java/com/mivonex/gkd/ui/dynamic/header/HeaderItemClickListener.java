/*
 * Handles child-view clicks in the followed-users list of a DynamicHeader, reading the header's
 * activity and followUserAdapter fields at click time. A tap on root_view opens UserDetailActivity
 * for that row's target user. A tap on ivAdd opens MoreFocusActivity, and other ids do nothing.
 * Clicks rejected by isNoMoreClick are dropped before any id is checked.
 */
package com.mivonex.gkd.ui.dynamic.header;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.user.FollowUserListBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.ui.dynamic.activity.MoreFocusActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;

import kotlin.jvm.internal.Intrinsics;

final class HeaderItemClickListener implements OnItemChildClickListener {
    final DynamicHeader header;

    HeaderItemClickListener(DynamicHeader header) {
        this.header = header;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        FollowUserListBean followUserListBean;
        UserBean toUser;
        Intrinsics.checkParameterIsNotNull(adapter, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (ViewExtKt.isNoMoreClick(view)) {
            int id = view.getId();
            if (id != R.id.root_view) {
                if (id == R.id.ivAdd) {
                    FragmentActivity activity = this.header.activity;
                    // With no activity on the header, an ivAdd tap does nothing.
                    if (activity != null) {
                        MoreFocusActivity.Companion.launch(activity);
                        return;
                    }
                    return;
                }
                return;
            }
            UserDetailActivity.Companion companion = UserDetailActivity.Companion;
            FragmentActivity activity = this.header.activity;
            // The second start argument is 0 on every call; only the user id depends on the tapped
            // row.
            Integer num = 0;
            Long userId = null;
            BaseQuickAdapter followUserAdapter = this.header.followUserAdapter;
            // If the adapter, the item at position or its toUser is missing, userId stays null and the
            // detail screen is still started.
            if (!(followUserAdapter == null || (followUserListBean = (FollowUserListBean) followUserAdapter.getItem(position)) == null || (toUser = followUserListBean.getToUser()) == null)) {
                userId = toUser.getId();
            }
            // The fourth start argument takes its default, null.
            companion.start(activity, num, userId, null);
        }
    }
}
