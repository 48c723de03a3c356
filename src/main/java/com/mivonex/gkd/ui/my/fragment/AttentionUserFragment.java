/*
 * Shows a paged list of follow users for one user id, which is passed in under the "data" argument
 * key. The Factory writes the id into a Bundle, and onLazyInitialize reads it back.
 * onLazyInitialize also builds the adapter, registers with EventBus and wires the relation button.
 * onLazyLoad asks the presenter for pages of 10, and showFollowUsers appends each page and keeps
 * its timeline as the cursor for the next request. Follow-status events rewrite the relation of
 * matching rows in place. The adapter is only created in onLazyInitialize, so the event handler,
 * showError and showFollowUsers rely on that having run first.
 */
package com.mivonex.gkd.ui.my.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter2.FollowUserAdapter;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.user.FollowUserBean;
import com.mivonex.gkd.bean.user.FollowUserListBean;
import com.mivonex.gkd.event.UserFollowChangeEvent;
import com.mivonex.gkd.follow.UserRelationViewModel;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.ProfilePresenter;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public final class AttentionUserFragment extends RefreshFragmentV2<ProfilePresenter> {
    /**
     * Holds one property reference describing the lazy view-model property.
     * getUserRelationViewModel reads index 0, but the value it returns comes from the Lazy alone.
     */
    static final kotlin.reflect.KProperty[] $$delegatedProperties;
    public static final Factory Companion;
    /**
     * Maps view ids to views under the current root. It is created on first lookup and emptied by
     * clearViewCache, so views from a destroyed hierarchy are not handed back.
     */
    private HashMap _$_findViewCache;
    /**
     * The user id read from arguments. It stays null only when the fragment has no arguments;
     * onLazyLoad then throws NullPointerException instead of loading.
     */
    private Long dataId;
    private FollowUserAdapter rvAdapter;
    /**
     * The paging cursor sent with load-more requests. It starts at 0 and is replaced by the
     * timeline of every page passed to showFollowUsers.
     */
    private Long timeline = 0L;
    /**
     * Defers createViewModel until the first getUserRelationViewModel call rather than running it
     * during construction. After that the same instance is returned on every call.
     */
    private final Lazy userRelationViewModel$delegate;

    public AttentionUserFragment() {
        // Lazily obtains the relation view model on first access
        final class ViewModelInitializer extends Lambda<UserRelationViewModel> implements kotlin.jvm.functions.Function0<UserRelationViewModel> {
            @Override
            public final UserRelationViewModel invoke() {
                return AttentionUserFragment.this.createViewModel(UserRelationViewModel.class);
            }

            ViewModelInitializer() {
                super(0);
            }
        }
        userRelationViewModel$delegate = kotlin.LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * A static accessor that lets the anonymous click listener in onLazyInitialize reach the
     * private lazy getter.
     */
    public static final UserRelationViewModel viewModelOf(AttentionUserFragment fragment) {
        return fragment.getUserRelationViewModel();
    }

    private final UserRelationViewModel getUserRelationViewModel() {
        Lazy lazy = this.userRelationViewModel$delegate;
        kotlin.reflect.KProperty property = $$delegatedProperties[0];
        return (UserRelationViewModel) lazy.getValue();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns a cached view if one exists, otherwise looks it up under getView() and caches the
     * result. Before the view exists it returns null and caches nothing. A lookup that finds no
     * view stores null, so that id is searched again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after the view is torn down, so lookups on a recreated view find the
        // new views instead of the destroyed ones.
        clearViewCache();
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy rather than onDestroyView, so the subscription made in
        // onLazyInitialize stays active while the view is recreated.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky delivery applies a change posted before this fragment registered. The handler runs
     * on the main thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onUserFollowChangeEvent(UserFollowChangeEvent userFollowChangeEvent) {
        Intrinsics.checkParameterIsNotNull(userFollowChangeEvent, "event");
        // Takes the first non-null id in order: follow, cancel-follow, black, cancel-black. For
        // example, with followId null and cancelFollowId 42, the event targets user 42.
        Long followId = userFollowChangeEvent.getFollowStatusBean().getFollowId() != null ? userFollowChangeEvent.getFollowStatusBean().getFollowId() : userFollowChangeEvent.getFollowStatusBean().getCancelFollowId() != null ? userFollowChangeEvent.getFollowStatusBean().getCancelFollowId() : userFollowChangeEvent.getFollowStatusBean().getBlackId() != null ? userFollowChangeEvent.getFollowStatusBean().getBlackId() : userFollowChangeEvent.getFollowStatusBean().getCancelBlackId();
        if (followId != null) {
            long longValue = followId.longValue();
            FollowUserAdapter followUserAdapter = this.rvAdapter;
            if (followUserAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
                throw null;
            } else if (followUserAdapter != null) {
                List<FollowUserListBean> users = followUserAdapter.getData();
                if (users != null) {
                    // The loop does not stop at the first match. Every row whose fromUser id
                    // equals the target gets the new relation, so duplicate entries for one user
                    // all change.
                    for (FollowUserListBean bean : users) {
                        UserBean fromUser = bean != null ? bean.getFromUser() : null;
                        if (Intrinsics.areEqual(fromUser != null ? fromUser.getId() : null, Long.valueOf(longValue)) && bean != null) {
                            UserBean fromUser2 = bean.getFromUser();
                            if (fromUser2 != null) {
                                fromUser2.setRelation(userFollowChangeEvent.getFollowStatusBean().getRelation());
                            }
                        }
                    }
                    // Refreshes the whole list even when no row matched.
                    followUserAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onLazyInitialize() {
        Bundle arguments = getArguments();
        // A missing "data" key yields 0, so dataId is null only when there are no arguments at
        // all.
        this.dataId = arguments != null ? Long.valueOf(arguments.getLong("data", 0)) : null;
        refresh();
        reset();
        // The adapter is assigned before register() on the next line. A sticky event delivered
        // during registration therefore finds rvAdapter already set.
        this.rvAdapter = new FollowUserAdapter();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
        FollowUserAdapter followUserAdapter = this.rvAdapter;
        if (followUserAdapter != null) {
            recyclerView.setAdapter(followUserAdapter);
            FollowUserAdapter followUserAdapter2 = this.rvAdapter;
            if (followUserAdapter2 != null) {
                followUserAdapter2.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
                    @Override
                    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                        Intrinsics.checkParameterIsNotNull(view, "view");
                        // Taps that ViewExtKt.isNoMoreClick rejects are dropped before any other
                        // check runs.
                        if (!ViewExtKt.isNoMoreClick(view)) {
                            return;
                        }
                        if (view.getId() == R.id.author_relation) {
                            // Users for whom AppPreferences.isVip() is false are sent to
                            // LoginActivity, and no relation request is made.
                            if (!AppPreferences.isVip()) {
                                LoginActivity.Companion.start(AttentionUserFragment.this.requireActivity());
                                return;
                            }
                            UserRelationViewModel.Companion companion = UserRelationViewModel.Companion;
                            FragmentActivity activity = AttentionUserFragment.this.requireActivity();
                            UserRelationViewModel viewModel = viewModelOf(AttentionUserFragment.this);
                            Intrinsics.checkExpressionValueIsNotNull(viewModel, "userRelationViewModel");
                            // The row's UserBean comes from the view tag. A tag of any other type
                            // reaches handleRelationClick as null.
                            Object tag = view.getTag();
                            companion.handleRelationClick(activity, viewModel,
                                    (UserBean) (!(tag instanceof UserBean) ? null : tag), null, null, true);
                        }
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
            throw null;
        }
    }

    @Override
    protected void onLazyLoad() {
        // While isLoading() is true, the first page is requested with cursor 0. Otherwise the
        // stored timeline is sent, so a previous page returning timeline 123 leads to
        // getFollowUsers(id, 10, 123).
        if (isLoading()) {
            ProfilePresenter presenter = getPresenter();
            Long id = this.dataId;
            if (id != null) {
                presenter.getFollowUsers(id.longValue(), 10, 0);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            ProfilePresenter presenter2 = getPresenter();
            Long id = this.dataId;
            if (id != null) {
                long longValue = id.longValue();
                Long currentTimeline = this.timeline;
                if (currentTimeline != null) {
                    presenter2.getFollowUsers(longValue, 10, currentTimeline.longValue());
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public void showError(Throwable t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        FollowUserAdapter followUserAdapter = this.rvAdapter;
        if (followUserAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
            throw null;
        } else if (followUserAdapter.getData().size() == 0) {
            FollowUserAdapter followUserAdapter2 = this.rvAdapter;
            if (followUserAdapter2 != null) {
                setEmptyAdapter(followUserAdapter2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
                throw null;
            }
        }
        super.showError(t);
    }

    public void showFollowUsers(FollowUserBean followUserBean) {
        Intrinsics.checkParameterIsNotNull(followUserBean, "data");
        // The cursor is saved before the rows are appended, so the next onLazyLoad continues after
        // this page.
        this.timeline = followUserBean.getTimeline();
        // The response's hasNext value is handed to setCurrentPage as an Integer.
        setCurrentPage(Integer.valueOf(followUserBean.getHasNext()));
        FollowUserAdapter followUserAdapter = this.rvAdapter;
        if (followUserAdapter != null) {
            setLoadMore(followUserAdapter, followUserBean.getList(), -1);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
            throw null;
        }
    }

    static {
        // Builds the single property reference used by getUserRelationViewModel, then creates the
        // Companion factory.
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AttentionUserFragment.class), "userRelationViewModel", "getUserRelationViewModel()Lcom/mivonex/gkd/user/UserRelationViewModel;");
        Reflection.property1(property);
        properties[0] = property;
        $$delegatedProperties = properties;
        Companion = new Factory(null);
    }

    /**
     * The factory exposed as Companion; newInstance builds fragments with their user id already in
     * the arguments.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * The constructor the static initializer calls with a null marker; it delegates to the
         * private constructor.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores userId under "data", the key onLazyInitialize reads back into dataId.
         */
        public final AttentionUserFragment newInstance(long userId) {
            AttentionUserFragment attentionUserFragment = new AttentionUserFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("data", userId);
            attentionUserFragment.setArguments(bundle);
            return attentionUserFragment;
        }
    }
}
