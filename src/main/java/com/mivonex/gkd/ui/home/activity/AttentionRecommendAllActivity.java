/*
 * Screen listing recommended users to follow. loadData asks the presenter for 10 hot-attention
 * entries, and showRecommendList keeps that list and hands it to HotAttentionAdapter, so one list
 * backs both the rows and the click handling. A tap on the follow button goes through
 * UserRelationViewModel for VIP users and to login for everyone else; a tap on the avatar or
 * nickname opens the user's detail page. Follow-change events from EventBus update the relation on
 * matching creators in that list and redraw it. initialize registers for these events and
 * onDestroy unregisters.
 */
package com.mivonex.gkd.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.home.HotAttentionBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.event.UserFollowChangeEvent;
import com.mivonex.gkd.follow.UserRelationViewModel;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.home.adapter.HotAttentionAdapter;
import com.mivonex.gkd.presenter.AttentionRecommendPresenter;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.utils.AppPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AttentionRecommendAllActivity extends RefreshActivityV2<AttentionRecommendPresenter> implements View.OnClickListener {
    /**
     * Holds the last list passed to showRecommendList and is null until then. While null, a
     * profile tap opens user detail with a null id and follow events do nothing.
     */
    private List<HotAttentionBean> recommendList;
    private HashMap _$_findViewCache;
    /**
     * Created in initialize. showRecommendList and the follow-event handler both use it.
     */
    private HotAttentionAdapter adapter;
    /**
     * Lazy holder for the view model, built by ViewModelInitializer on the first getValue.
     */
    private final Lazy userRelationViewModel$delegate;
    public static final Companion Companion;
    static final KProperty[] $$delegatedProperties;

    static {
        // Property reference for the lazy view model, stored as the only entry of
        // $$delegatedProperties and read in getUserRelationVm.
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AttentionRecommendAllActivity.class), "userRelationViewModel", "getUserRelationViewModel()Lcom/mivonex/gkd/user/UserRelationViewModel;");
        Reflection.property1(property);
        $$delegatedProperties = new KProperty[]{property};
        Companion = new Companion(null);
    }

    /**
     * The initializer calls createViewModel only when the delegate is first read, which happens on
     * the first follow tap by a VIP user.
     */
    public AttentionRecommendAllActivity() {
        // creates the view model lazily on first access
        final class ViewModelInitializer extends Lambda<UserRelationViewModel> implements Function0<UserRelationViewModel> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final UserRelationViewModel invoke() {
                return AttentionRecommendAllActivity.this.createViewModel(UserRelationViewModel.class);
            }
        }
        userRelationViewModel$delegate = LazyKt.lazy(new ViewModelInitializer());
    }

    @Override
    protected void initialize() {
        // A sticky event delivered during register arrives while recommendList is still null, so
        // the handler returns before touching the adapter, which is not created yet.
        EventBus.getDefault().register(this);
        ((ImageView) findViewCached(R.id.iv_back)).setOnClickListener(this);

        stopLoading();
        startLoading();

        adapter = new HotAttentionAdapter();
        RecyclerView mRecyclerView = (RecyclerView)this.findViewCached(R.id.mRecyclerView);
        // The adapter is set only when the RecyclerView exists, but the click listener below is
        // attached either way.
        if(mRecyclerView != null) {
            mRecyclerView.setAdapter((RecyclerView.Adapter)adapter);
        }

        adapter.setOnItemChildClickListener((new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Nothing happens unless ViewExtKt.isNoMoreClick approves this tap on the view.
                if(ViewExtKt.isNoMoreClick(view)) {
                    if(view.getId() == R.id.listener_btn) {
                        // Users who are not VIP are sent to login instead of having the relation
                        // changed.
                        if(AppPreferences.isVip()) {
                            UserRelationViewModel.Companion companion = UserRelationViewModel.Companion;
                            AttentionRecommendAllActivity activity = AttentionRecommendAllActivity.this;
                            UserRelationViewModel viewModel = AttentionRecommendAllActivity.this.getUserRelationVm();
                            // The row's UserBean is expected in the view tag; any other tag passes
                            // null.
                            Object tag = view.getTag();
                            companion.handleRelationClick(activity, viewModel, (UserBean)(tag instanceof UserBean ? tag : null), null, null, true);
                        } else {
                            LoginActivity.Companion.start(AttentionRecommendAllActivity.this);
                        }
                    } else if(view.getId() == R.id.header_iv || view.getId() == R.id.nick_name_tv) {
                        UserDetailActivity.Companion companion = UserDetailActivity.Companion;
                        AttentionRecommendAllActivity activity = AttentionRecommendAllActivity.this;
                        // Type 0 and mask 8 are fixed, so only the user id varies between taps.
                        short type = 0;
                        Object userId;
                        // recommendList is the same list handed to the adapter in
                        // showRecommendList, so position indexes both.
                        if(AttentionRecommendAllActivity.this.recommendList != null) {
                            HotAttentionBean bean = (HotAttentionBean)AttentionRecommendAllActivity.this.recommendList.get(position);
                            if(bean != null) {
                                UserBean creator = bean.getUserCreatorVO();
                                if(creator != null) {
                                    Long creatorId = creator.getId();
                                    if(creatorId != null) {
                                        userId = Long.valueOf(creatorId.longValue());
                                        UserDetailActivity.Companion.start$default(companion, activity, Integer.valueOf(type), (Long)userId, null, 8, null);
                                        return;
                                    }
                                }
                            }
                        }

                        // Reached when the list, bean, creator or id is missing; the detail page
                        // still opens, with a null id.
                        userId = null;
                        UserDetailActivity.Companion.start$default(companion, activity, Integer.valueOf(type), (Long)userId, null, 8, null);
                    }
                }

            }
        }));
    }

    @Override
    public void loadData() {
        ((AttentionRecommendPresenter)this.getPresenter()).loadHotAttention(10);
    }

    public void showRecommendList(List<HotAttentionBean> data) {
        recommendList = data;
        RefreshView.RefreshViewDefaults.setLoadMore(this, adapter, data, 0, 4, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_attention_recommend_all;
    }

    /**
     * Sticky, so the last posted event is also delivered on registration. It runs on the main
     * thread, updates the beans and refreshes the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onUserFollowChangeEvent(UserFollowChangeEvent event) {
        // The first non-null id wins, in the order follow, cancel follow, black, cancel black. For
        // example, a null followId with cancelFollowId 42 gives 42.
        Number targetId;
        if(event.getFollowStatusBean().getFollowId() != null) {
            targetId = event.getFollowStatusBean().getFollowId();
        } else if(event.getFollowStatusBean().getCancelFollowId() != null) {
            targetId = event.getFollowStatusBean().getCancelFollowId();
        } else if(event.getFollowStatusBean().getBlackId() != null) {
            targetId = event.getFollowStatusBean().getBlackId();
        } else {
            targetId = event.getFollowStatusBean().getCancelBlackId();
        }

        // With all four ids null there is nothing to match, so the list is left as it is.
        if(targetId == null) {
            return;
        }

        targetId.longValue();
        if(recommendList != null) {
            Iterator<HotAttentionBean> iterator = recommendList.iterator();

            while(iterator.hasNext()) {
                HotAttentionBean recommendListData = iterator.next();
                UserBean creator = recommendListData.getUserCreatorVO();
                // Every creator with that id gets the event's relation, not just the first match,
                // and the whole list is then redrawn once.
                if(Intrinsics.areEqual(creator != null ? creator.getId() : null, targetId)) {
                    recommendListData.getUserCreatorVO().setRelation(event.getFollowStatusBean().getRelation());
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means no further events are delivered once teardown
        // starts.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Integer id = v != null? v.getId() : null;
        // Only the back id finishes the screen; a null view is ignored.
        if(id != null && id.intValue() == R.id.iv_back) {
            this.finish();
        }

    }

    /**
     * Reading the delegate builds the view model on the first call and returns the same instance
     * on later calls.
     */
    private final UserRelationViewModel getUserRelationVm() {
        Lazy delegate = this.userRelationViewModel$delegate;
        KProperty property = $$delegatedProperties[0];
        return (UserRelationViewModel)delegate.getValue();
    }

    public View findViewCached(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // Keys are boxed ids. A missing view is stored as null and looked up again next time.
        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }


    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, AttentionRecommendAllActivity.class));
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
