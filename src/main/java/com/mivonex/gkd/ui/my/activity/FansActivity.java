/*
 * Shows a paged list of a user's fans and lets the viewer follow or unfollow them from each row.
 * initialize reads the user id from the "data" extra, wires the adapter and its click handler, and
 * registers for bus events. loadData asks the presenter for 10 fans after the current timeline
 * cursor, and showFans stores the next cursor and appends the page. Follow changes arrive as
 * UserFollowChangeEvent and patch the matching rows in place, while onReload resets the cursor to
 * 0 so a refresh starts again from the first page.
 */
package com.mivonex.gkd.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter2.FansAdapter;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.user.FansBean;
import com.mivonex.gkd.bean.user.FansList;
import com.mivonex.gkd.event.UserFollowChangeEvent;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.ProfilePresenter;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.follow.UserRelationViewModel;
import com.mivonex.gkd.utils.AppPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 粉丝列表
 */
public final class FansActivity extends RefreshActivityV2<ProfilePresenter> {
    /**
     * Holds one reference to the userRelationViewModel property; getUserRelationViewModel reads it
     * but takes its value only from the lazy delegate.
     */
    static final KProperty[] $$delegatedProperties;
    /**
     * Single Launcher instance through which other screens start this activity.
     */
    public static final FansActivity.Launcher Companion;
    private HashMap _$_findViewCache;
    private FansAdapter fansAdapter;
    private long timeline;
    private Long userId;
    /**
     * Built on first use, which is the first relation-button tap, so a list that is only browsed
     * never creates the view model.
     */
    private final Lazy userRelationViewModel$delegate = LazyKt.lazy(new Function0<UserRelationViewModel>() {
        @Override
        public final UserRelationViewModel invoke() {
            return FansActivity.this.createViewModel(UserRelationViewModel.class);
        }
    });

    static {
        Companion = new FansActivity.Launcher();
        $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FansActivity.class), "userRelationViewModel", "getUserRelationViewModel()Lcom/mivonex/gkd/user/UserRelationViewModel;"))};
    }

    private final UserRelationViewModel getUserRelationViewModel() {
        Lazy delegate = this.userRelationViewModel$delegate;
        KProperty property = $$delegatedProperties[0];
        return (UserRelationViewModel) delegate.getValue();
    }

    /**
     * Looks up views by id through a per-instance map so repeated lookups skip findViewById; a
     * null result is stored too, but a stored null still triggers a fresh findViewById on the next
     * call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Only the back button (iv_back) reacts; a null view or any other id returns without effect.
     */
    public final void click(View view) {
        Integer viewId = view != null ? view.getId() : null;
        if (viewId == null || viewId != R.id.iv_back) {
            return;
        }

        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fans_activity;
    }

    @Override
    protected void initialize() {
        // A missing extra yields 0, which is then sent as the user id on every fans request.
        this.userId = Long.valueOf(this.getIntent().getLongExtra("data", 0L));
        TextView nameView = (TextView) this._$_findCachedViewById(R.id.tv_name);
        nameView.setText(this.getString(R.string.gkd_fans));
        this.stopLoading();
        this.startLoading();
        this.fansAdapter = new FansAdapter();
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.mRecyclerView);
        recyclerView.setAdapter(this.fansAdapter);
        BaseQuickAdapter clickAdapter = this.fansAdapter;
        // Handles taps on child views inside a row; only the relation button does anything.
        clickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // A tap rejected by isNoMoreClick is dropped before any id check.
                if (!ViewExtKt.isNoMoreClick(view)) {
                    return;
                }

                int viewId = view.getId();
                if (viewId != R.id.author_relation) {
                    return;
                }

                // Viewers for whom AppPreferences.isVip is false are sent to the login screen
                // instead of changing the relation.
                if (!AppPreferences.isVip()) {
                    LoginActivity.Companion.start(FansActivity.this);
                    return;
                }

                UserRelationViewModel.Companion companion = UserRelationViewModel.Companion;
                FansActivity activity = FansActivity.this;
                UserRelationViewModel viewModel = activity.getUserRelationViewModel();
                // The row's UserBean is expected in the view tag; any other tag becomes null
                // before being passed to handleRelationClick.
                Object tag = view.getTag();
                if (!(tag instanceof UserBean)) {
                    tag = null;
                }

                // 掩码 56：最后三个参数取默认值
                UserRelationViewModel.Companion.handleRelationClick(activity, viewModel, (UserBean) tag, null, null, true);
            }
        });
        // Paired with the unregister in onDestroy; because the handler is sticky, a follow event
        // posted earlier is delivered right after this call.
        EventBus.getDefault().register(this);
    }

    /**
     * Sticky and MAIN: the last posted event is also delivered on register, on the main
     * thread.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    public final void onUserFollowChangeEvent(UserFollowChangeEvent event) {
        Number followId;
        // The first non-null id among follow, cancel-follow, block and cancel-block is the
        // affected user; for example an event carrying only blackId 42 matches rows whose fromUser
        // id is 42.
        if (event.getFollowStatusBean().getFollowId() != null) {
            followId = event.getFollowStatusBean().getFollowId();
        } else if (event.getFollowStatusBean().getCancelFollowId() != null) {
            followId = event.getFollowStatusBean().getCancelFollowId();
        } else if (event.getFollowStatusBean().getBlackId() != null) {
            followId = event.getFollowStatusBean().getBlackId();
        } else {
            followId = event.getFollowStatusBean().getCancelBlackId();
        }

        if (followId != null) {
            followId.longValue();
            for (FansList item : (List<FansList>) this.fansAdapter.getData()) {
                UserBean fromUser;
                Long fromUserId;
                if (item != null && (fromUser = item.getFromUser()) != null) {
                    fromUserId = fromUser.getId();
                } else {
                    fromUserId = null;
                }

                // Every row with that fromUser id gets the event's relation; rows with a null item
                // or fromUser have a null id and never match a non-null followId.
                if (Objects.equals(fromUserId, followId)) {
                    item.getFromUser().setRelation(event.getFollowStatusBean().getRelation());
                }
            }
            // The whole list is redrawn once after the loop rather than per changed row.
            this.fansAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        ProfilePresenter presenter = (ProfilePresenter) this.getPresenter();
        Long currentUserId = this.userId;
        // Requests 10 fans per page; timeline is 0 for the first page and afterwards the cursor
        // returned with the previous page.
        presenter.getFans(currentUserId.longValue(), 10, this.timeline);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onReload() {
        // Clearing the cursor before the base reload makes it fetch the first page instead of the
        // page after the last one loaded.
        this.timeline = 0L;
        super.onReload();
    }

    @Override
    public void showError(Throwable t) {
        // The adapter is handed to setEmptyAdapter only when no fans have been loaded yet, so an
        // error with rows already shown skips this step.
        if (this.fansAdapter.getData().size() == 0) {
            FansAdapter emptyAdapter = this.fansAdapter;
            this.setEmptyAdapter(emptyAdapter);
        }

        super.showError(t);
    }

    public void showFans(FansBean data) {
        // The returned cursor and hasNext flag drive the next loadData call; setLoadMore then adds
        // data.getList() to fansAdapter.
        this.timeline = data.getTimeline();
        this.setCurrentPage(Integer.valueOf(data.getHasNext()));
        FansAdapter currentAdapter = this.fansAdapter;
        setLoadMore(currentAdapter, data.getList(), -1);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts FansActivity with the user id under the "data" key that initialize reads back.
         */
        public final void launch(Context context, Long userId) {
            Intent intent = (new Intent(context, FansActivity.class)).putExtra("data", userId);
            context.startActivity(intent);
        }
    }
}
