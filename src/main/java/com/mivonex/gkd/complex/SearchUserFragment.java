/*
 * Shows the user results of a keyword search as a paged list and handles opening a profile and the
 * relation button. onLazyInitialize registers on the event bus, attaches a UserFollowHolder
 * adapter, and wires up clicks and the search observer. onLazyLoad shows a skeleton on the first
 * load and calls SearchViewModel.search. Each successful response hides the skeleton once and
 * passes the users to setLoadMore. A child click records the tapped position, and a later
 * UserFollowChangeEvent writes its relation onto the user at that position. A login change reloads
 * the list.
 */
package com.mivonex.gkd.complex;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.ToastUtils;
import com.example.baselibrary.widget.FixVp2RecycleView;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.complex.feedimage.UserFollowHolder;
import com.mivonex.gkd.event.UserFollowChangeEvent;
import com.mivonex.gkd.follow.UserRelationViewModel;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.search.SearchBean;
import com.mivonex.gkd.search.SearchResult;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.ui.my.dialog.PullBlackUserDialogFragment;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.viewmodel.SearchViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SearchUserFragment extends RefreshFragmentV2<BasePresenter> {
    private SkeletonScreen skeletonScreen;
    private UserFollowHolder adapter;
    private String keyword;
    private final Lazy userRelationViewModelLazy;
    private SearchViewModel searchViewModel;
    /**
     * True until the first successful response. It decides whether onLazyLoad shows the skeleton
     * and whether the observer hides it.
     */
    private boolean firstLoad;
    // Position of the last clicked item, updated by follow change events.
    private int position = -1;
    /**
     * Maps ids to views found under the root view. It is created lazily and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;

    // Shows the skeleton placeholder over the list until the first result arrives.
    public final void showSkeleton() {
        // The list comes from findCachedView, which gives null before the view exists, so this
        // belongs in onLazyLoad.
        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind((FixVp2RecycleView) this.findCachedView(R.id.mRecyclerView));
        // Passing the real adapter lets hiding the skeleton put it back on the list.
        builder.adapter(this.adapter);
        builder.shimmer(true);
        builder.angle(0);
        builder.color(R.color.color_f7f7f7);
        builder.frozen(true);
        builder.duration(1200);
        builder.count(10);
        builder.load(R.layout.skeleton_search_item);
        // Kept so the first successful response can hide it.
        this.skeletonScreen = builder.show();
    }

    /**
     * A sticky subscription: on register, EventBus also delivers the last UserFollowChangeEvent
     * posted before registering. The event's relation overwrites the relation of the user at the
     * stored position without checking ids, so that position must still point at the user whose
     * relation changed. Example: tapping row 2 and then receiving an event with relation 3 sets
     * row 2's relation to 3 and redraws.
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public final void onUserFollowChangeEvent(UserFollowChangeEvent event) {
        // This skips the event when the adapter is not created yet, when no row has been tapped
        // (position -1), or when the position is past the end of the current data, for example
        // after a reload made the list shorter.
        if (this.adapter == null || this.position < 0 || this.position >= this.adapter.getData().size()) {
            return;
        }
        ((UserBean) this.adapter.getData().get(this.position)).setRelation(event.getFollowStatusBean().getRelation());
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result_list;
    }

    @Override
    protected void onLazyLoad() {
        if (this.firstLoad) {
            this.showSkeleton();
        }

        SearchViewModel searchViewModel = this.searchViewModel;
        if (searchViewModel != null) {
            // Requests the current page count's results for the keyword. The other arguments are
            // fixed values.
            searchViewModel.search(this.keyword, this.getPageCount(), 10, 5);
        }

    }

    private final void initItemClickListener() {
        // Any of these three child ids moves the stored position below.
        this.adapter.addChildClickViewIds(new int[]{R.id.iv_head_user, R.id.tv_select_user, R.id.rl_search_contact});
        this.adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                if (!ViewExtKt.isNoMoreClick(view)) {
                    return;
                }
                // The position is set before the switch, so every tap that passes the click check
                // changes which row onUserFollowChangeEvent updates.
                SearchUserFragment.this.position = position;
                UserBean bean = (UserBean) SearchUserFragment.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_head_user:
                    case R.id.rl_search_contact:
                        // mask 8 leaves the fourth argument at its default value
                        UserDetailActivity.Companion.start(SearchUserFragment.this.requireContext(), Integer.valueOf(0), bean.getId(), null);
                        break;
                    case R.id.tv_select_user:
                        // Users who are not VIP are sent to login, and their relation is left
                        // unchanged.
                        if (!AppPreferences.isVip()) {
                            LoginActivity.Companion.start(SearchUserFragment.this.requireContext());
                        } else {
                            // bean comes from the adapter data, so the relation is null only for a
                            // null entry or a null relation.
                            Integer relation = bean != null ? bean.getRelation() : null;
                            // Relations 2, 8, 3 and 4 skip this block and go to
                            // handleRelationClick. Relation 6 shows a toast and stops. Relations 7
                            // and 5 open PullBlackUserDialogFragment. Null or any other value does
                            // nothing. Example: relation 5 passes the first test, is not 6, and
                            // fails the second exclusion, so the dialog opens. Relation 8 fails
                            // the first test and goes to handleRelationClick.
                            if ((relation == null || relation.intValue() != 2) && (relation == null || relation.intValue() != 8) && (relation == null || relation.intValue() != 3) && (relation == null || relation.intValue() != 4)) {
                                if (relation != null && relation.intValue() == 6) {
                                    ToastUtils.Companion.showShort(SearchUserFragment.this.getString(R.string.being_pull_black_state_follow_tips));
                                    break;
                                }
                                if ((relation == null || relation.intValue() != 7) && (relation == null || relation.intValue() != 5)) {
                                    break;
                                }

                                // The dialog gets the user's id and false. It is shown on the
                                // child fragment manager under the tag "block", so it belongs to
                                // this fragment.
                                BaseMVVMDialogFragment dialog = PullBlackUserDialogFragment.Companion.newInstance(bean.getId(), false);
                                FragmentManager childFragmentManager = SearchUserFragment.this.getChildFragmentManager();
                                dialog.show(childFragmentManager, "block");
                                break;
                            }

                            UserRelationViewModel.Companion companion = UserRelationViewModel.Companion;
                            FragmentActivity activity = SearchUserFragment.this.requireActivity();
                            // The first relation tap creates this view model through the lazy
                            // delegate.
                            UserRelationViewModel userRelationViewModel = getUserRelationViewModel();
                            // mask 56 leaves the last three arguments at their default values
                            companion.handleRelationClick(activity, userRelationViewModel, bean, null, null, true);
                        }
                }
            }
        });
    }

    private final void initSearchViewModel() {
        this.searchViewModel = this.createViewModel(SearchViewModel.class);
        if (this.searchViewModel != null) {
            LiveData resultLiveData = this.searchViewModel.getResultLiveData();
            if (resultLiveData != null) {
                // The fragment is the lifecycle owner, so updates arrive only while it is active
                // and stop after it is destroyed.
                resultLiveData.observe(this, new Observer<BaseResponse<SearchResult>>() {
                    @Override
                    public final void onChanged(BaseResponse<SearchResult> response) {
                        // A failed response changes nothing: the skeleton stays and setLoadMore is
                        // not called.
                        if (response.isSuccess()) {
                            SearchResult data = response.getData();
                            SearchBean searchBean;
                            List<UserBean> userList;
                            // If the data or its list is missing, the user list is null, and null
                            // is still passed on to setLoadMore.
                            if (data != null && (searchBean = data.getList()) != null) {
                                userList = searchBean.getUserList();
                            } else {
                                userList = null;
                            }

                            // Only the first successful response hides the skeleton.
                            if (SearchUserFragment.this.firstLoad) {
                                SearchUserFragment.this.firstLoad = false;
                                SkeletonScreen skeletonScreen = SearchUserFragment.this.skeletonScreen;
                                if (skeletonScreen != null) {
                                    skeletonScreen.hide();
                                }
                            }

                            // mask 4 leaves the fourth argument at its default value
                            RefreshView.RefreshViewDefaults.setLoadMore(SearchUserFragment.this, SearchUserFragment.this.adapter, userList, 0, 4, null);
                        }
                    }
                });
            }
        }

    }

    private final UserRelationViewModel getUserRelationViewModel() {
        // The first call creates the view model, and later calls reuse it.
        return (UserRelationViewModel) this.userRelationViewModelLazy.getValue();
    }

    /**
     * Looks up the view under the current root and caches it by id, and returns null while the
     * fragment has no view. A null result stays cached as null, so that id is searched again on
     * the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onLoginChanged() {
        // A login change reloads the results through onReload.
        this.onReload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the register call in onLazyInitialize. The sticky event stays in EventBus and is
        // delivered again the next time this fragment registers.
        EventBus.getDefault().unregister(this);
        this.clearViewCache();
    }

    public SearchUserFragment(String keyword) {
        super();
        this.keyword = keyword;
        this.firstLoad = true;
        // Nothing is created here. The view model is built on the first getUserRelationViewModel
        // call.
        this.userRelationViewModelLazy = LazyKt.lazy(new Function0<UserRelationViewModel>() {
            @Override
            public final UserRelationViewModel invoke() {
                return SearchUserFragment.this.createViewModel(UserRelationViewModel.class);
            }
        });
    }

    @Override
    protected void onLazyInitialize() {
        // A sticky event can be delivered during this call. On first initialization the adapter is
        // still null at this point, so the guard in onUserFollowChangeEvent drops it.
        EventBus.getDefault().register(this);
        this.refresh();
        this.reset();
        // mask 4 leaves the third argument at its default value
        this.addItemDecoration(R.color.color_f7f7f7, 8.0F, null);
        this.adapter = new UserFollowHolder();
        // Found through findCachedView, so the fragment's view must exist by now.
        RecyclerView recyclerView = (FixVp2RecycleView) this.findCachedView(R.id.mRecyclerView);
        recyclerView.setAdapter(this.adapter);
        this.initItemClickListener();
        this.initSearchViewModel();
    }
}
