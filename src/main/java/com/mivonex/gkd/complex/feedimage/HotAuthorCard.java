/*
 * Binds a feed row that lists recommended authors in a nested RecyclerView, using UserListAdapter
 * and the user list inside the ComplexBean's hot-author bean. Child clicks in the nested list are
 * handled by view id. The avatar opens UserDetailActivity for the UserBean kept in the avatar's
 * tag, the follow button is passed to the listener given to the constructor, and the close button
 * removes that author from the bean's list. When the last author is removed, the whole ComplexBean
 * is removed from the parent adapter; otherwise the nested list is redrawn.
 */
package com.mivonex.gkd.complex.feedimage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.NavigationBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.home.adapter.UserListAdapter;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;

import java.util.ArrayList;

public final class HotAuthorCard extends com.chad.library.adapter.base.provider.BaseItemProvider<ComplexBean> {

    /**
     * Receives follow taps from the nested list; when it is null, follow taps do nothing.
     */
    private final View.OnClickListener clickListener;

    public HotAuthorCard(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Registers these ids as child-click views for this card, the same ids the nested listener
        // below branches on.
        addChildClickViewIds(new int[]{R.id.iv_close, R.id.tv_follow, R.id.iv_avatar});
    }

    @Override
    public int getLayoutId() {
        return R.layout.gkd_item_hot_author_card_v3;
    }

    @Override
    public int getItemViewType() {
        // Must differ from the view types of the other providers on the same multi-type adapter.
        return 5;
    }



    @Override
    public void convert(BaseViewHolder helper, ComplexBean item) {
        RecyclerView rvUser = (RecyclerView) helper.getViewOrNull(R.id.rv_hot_user);
        UserListAdapter userAdapter = new UserListAdapter();
        NavigationBean.RecommendUp hotAuthorOnly = item.getHotAuthorOnly();
        // Close handling later changes this same bean list and then refreshes this adapter.
        userAdapter.setList(hotAuthorOnly != null ? hotAuthorOnly.getUserPlaces() : null);
        if (rvUser != null) {
            rvUser.setAdapter(userAdapter);
        }
        userAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                int viewId = view.getId();
                // The avatar opens the profile, close removes the author, and follow is forwarded;
                // any other id is ignored.
                if (viewId != R.id.iv_avatar) {
                    if (viewId != R.id.iv_close) {
                        if (viewId == R.id.tv_follow) {
                            View.OnClickListener clickListener = HotAuthorCard.this.clickListener;
                            if (clickListener != null) {
                                clickListener.onClick(view);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Any exception thrown while removing or refreshing is swallowed, and the
                    // click has no further effect.
                    try {
                        NavigationBean.RecommendUp hotAuthorOnly = item.getHotAuthorOnly();
                        if (hotAuthorOnly != null) {
                            ArrayList<UserBean> userPlaces = hotAuthorOnly.getUserPlaces();
                            if (userPlaces != null) {
                                // position is the author's index in the nested list at click time;
                                // closing position 2 of four authors leaves three, and the list is
                                // redrawn.
                                userPlaces.remove(position);
                            }
                        }
                        // Checked after the removal: a null bean, a null list and an empty list
                        // all count as no authors left.
                        if (item.getHotAuthorOnly() == null || item.getHotAuthorOnly().getUserPlaces() == null || item.getHotAuthorOnly().getUserPlaces().isEmpty()) {
                            // No authors left, so the whole card is removed from the parent list
                            com.chad.library.adapter.base.BaseQuickAdapter parentAdapter = HotAuthorCard.this.getAdapter();
                            if (parentAdapter != null) {
                                parentAdapter.remove(item);
                                return;
                            }
                            return;
                        }
                        userAdapter.notifyDataSetChanged();
                    } catch (Exception ignored) {
                    }
                } else {
                    Object tag = view.getTag();
                    // The avatar's tag should hold the UserBean; any other tag, or no tag, is
                    // treated as null and the tap is ignored.
                    if (!(tag instanceof UserBean)) {
                        tag = null;
                    }
                    UserBean userBean = (UserBean) tag;
                    if (userBean != null) {
                        // Opens the profile with a fixed first argument of 0 and the tagged user's
                        // id.
                        UserDetailActivity.Companion.start(HotAuthorCard.this.getContext(), Integer.valueOf(0), userBean.getId(), null);
                    }
                }
            }
        });
    }
}
