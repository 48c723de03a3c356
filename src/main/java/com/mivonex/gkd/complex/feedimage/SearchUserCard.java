/*
 * Fills a search-result row with up to four users: each of four fixed slot views gets the user at
 * its own index in the ComplexBean's user list, or null when the list is shorter. The more link is
 * shown only when the list holds at least four users.
 */
package com.mivonex.gkd.complex.feedimage;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.widget.SearchUserCircleItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SearchUserCard extends com.chad.library.adapter.base.provider.BaseItemProvider<ComplexBean> {

    @Override
    public int getLayoutId() {
        return R.layout.gkd_item_search_user_v3;
    }

    @Override
    public int getItemViewType() {
        // Must differ from the view types of the other providers on the same multi-type adapter.
        return 6;
    }

    @Override
    public void convert(BaseViewHolder helper, ComplexBean item) {
        // The four slots map to list indices 0 to 3, in that order.
        SearchUserCircleItem userOne = (SearchUserCircleItem) helper.getViewOrNull(R.id.swcv_one);
        SearchUserCircleItem userTow = (SearchUserCircleItem) helper.getViewOrNull(R.id.swcv_tow);
        SearchUserCircleItem userThree = (SearchUserCircleItem) helper.getViewOrNull(R.id.swcv_three);
        SearchUserCircleItem userFour = (SearchUserCircleItem) helper.getViewOrNull(R.id.swcv_four);
        LinearLayout llMore = (LinearLayout) helper.getViewOrNull(R.id.ll_more);
        if (userOne != null) {
            List<UserBean> searchUsers = item.getSearchUsers();
            // getOrNull gives null past the end of the list; with two users, the third and fourth
            // slots receive null.
            userOne.setSearchUser(searchUsers != null ? CollectionsKt.getOrNull(searchUsers, 0) : null);
        }
        if (userTow != null) {
            List<UserBean> searchUsers2 = item.getSearchUsers();
            userTow.setSearchUser(searchUsers2 != null ? CollectionsKt.getOrNull(searchUsers2, 1) : null);
        }
        if (userThree != null) {
            List<UserBean> searchUsers3 = item.getSearchUsers();
            userThree.setSearchUser(searchUsers3 != null ? CollectionsKt.getOrNull(searchUsers3, 2) : null);
        }
        if (userFour != null) {
            List<UserBean> searchUsers4 = item.getSearchUsers();
            userFour.setSearchUser(searchUsers4 != null ? CollectionsKt.getOrNull(searchUsers4, 3) : null);
        }
        // Exactly four users also shows the more link, because the test is at least four; three or
        // fewer, or a null list, hides it.
        if (item.getSearchUsers() != null && item.getSearchUsers().size() >= 4) {
            if (llMore != null) {
                llMore.setVisibility(View.VISIBLE);
            }
        } else if (llMore != null) {
            llMore.setVisibility(View.GONE);
        }
    }
}
