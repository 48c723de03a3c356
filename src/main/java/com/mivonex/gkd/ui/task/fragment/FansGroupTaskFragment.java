/*
 * Shows the paged list of top fan groups, with a shimmering skeleton placeholder during the first
 * load. onLazyLoad shows the skeleton only on the first load and asks the view model for the page
 * at the current timeline. The observer registered in getTaskViewModel hides the skeleton after
 * the first successful page, saves hasNext and the new timeline, and passes the rows to
 * setLoadMore. The skeleton is also hidden when the empty view is clicked or an API error arrives;
 * on error with no rows, the empty view is shown. Tapping a row opens FanGroupTaskDetailsActivity
 * for that row's up user id.
 */
package com.mivonex.gkd.ui.task.fragment;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.network.ApiException;
import com.mivonex.gkd.R;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.task.FansGroupTopItemBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.ui.my.activity.FanGroupTaskDetailsActivity;
import com.mivonex.gkd.ui.my.activity.MineFansGroupActivity;
import com.mivonex.gkd.ui.task.adapter.FansGroupTopAdapter;
import com.mivonex.gkd.task.api.TaskViewModel;

import java.util.Collection;
import java.util.HashMap;

public final class FansGroupTaskFragment extends RefreshFragmentV2<BasePresenter> {
    /**
     * Shared Factory whose newInstance builds a fragment with no arguments.
     */
    public static final Factory factory = new Factory();
    private TaskViewModel taskViewModel;
    private FansGroupTopAdapter mFansGroupTopAdapter;
    /**
     * Built once by showSkeleton and dropped in onDestroyView so a new view gets a new skeleton.
     */
    private RecyclerViewSkeletonScreen mSkeletonScreen;
    /**
     * Paging cursor for getTaskTopFan: 0 at start and after onReload, otherwise the timeline from
     * the last successful page.
     */
    private long timeline;
    // 首次加载时显示骨架屏
    private boolean isFirstLoad = true;
    /**
     * True while the skeleton is displayed; every hide path checks and clears it so hide runs at
     * most once per show.
     */
    private boolean mIsSkeletonShowing;
    private HashMap<Integer, View> _$_findViewCache;

    /**
     * Builds the skeleton only when none exists, binding three shimmer rows of the skeleton layout
     * over the RecyclerView, with mFansGroupTopAdapter given as the real adapter that hide brings
     * back.
     */
    private final void showSkeleton() {
        if (this.mSkeletonScreen == null) {
            this.mIsSkeletonShowing = true;
            // Needs the view and mFansGroupTopAdapter to exist, so this must run after
            // onLazyInitialize.
            RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind((RecyclerView) findCachedView(com.mivonex.gkd.R.id.mRecyclerView));
            builder.adapter(mFansGroupTopAdapter);
            builder.shimmer(true);
            builder.angle(0);
            builder.color(R.color.color_f7f7f7);
            builder.frozen(true);
            builder.duration(1200);
            builder.count(3);
            builder.load(R.layout.item_fans_group_task_skeleton);
            this.mSkeletonScreen = builder.show();
        }
    }

    /**
     * Creates the view model and its single list observer on the first call only; later calls
     * reuse it.
     */
    private final TaskViewModel getTaskViewModel() {
        if (this.taskViewModel == null) {
            TaskViewModel viewModel = createViewModel(TaskViewModel.class);
            viewModel.getMFansGroupTaskListLiveData().observe(FansGroupTaskFragment.this,
                    new Observer<BaseResponse<TimeLinePage<FansGroupTopItemBean>>>() {
                @Override
                public final void onChanged(BaseResponse<TimeLinePage<FansGroupTopItemBean>> response) {
                    if (response.isSuccess() && response.getData() != null && response != null) {
                        TimeLinePage<FansGroupTopItemBean> data = response.getData();
                        if (data != null) {
                            // Only the first successful page hides the skeleton; clearing
                            // isFirstLoad also stops onLazyLoad from showing it again.
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                if (mIsSkeletonShowing) {
                                    mIsSkeletonShowing = false;
                                    if (mSkeletonScreen != null) {
                                        mSkeletonScreen.hide();
                                    }
                                }
                            }
                            FansGroupTaskFragment.this.setCurrentPage(data.getHasNext());
                            Number timeline = data.getTimeline();
                            if (timeline != null) {
                                // A null timeline keeps the previous cursor.
                                FansGroupTaskFragment.this.timeline = timeline.longValue();
                            }
                            FansGroupTaskFragment.this.setLoadMore(mFansGroupTopAdapter, data.getList(), 12);
                        }
                    }
                }
            });
            this.taskViewModel = viewModel;
        }
        return this.taskViewModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans_group_task;
    }

    @Override
    protected void onLazyInitialize() {
        refresh();
        reset();
        // Set once here; unlike the record list, this screen never changes its empty text.
        RefreshView.RefreshViewDefaults.setEmptyContent(this, getString(R.string.task_fans_empty),
                getString(R.string.task_empty_go), -1, null, 8, null);
        mFansGroupTopAdapter = new FansGroupTopAdapter();
        RecyclerView recyclerMRecyclerView = (RecyclerView) findCachedView(com.mivonex.gkd.R.id.mRecyclerView);
        recyclerMRecyclerView.setAdapter(mFansGroupTopAdapter);
        FansGroupTopAdapter topAdapter = mFansGroupTopAdapter;
        if (topAdapter != null) {
            topAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                    if (ViewExtKt.isNoMoreClick(view)) {
                        FansGroupTopAdapter adapter = mFansGroupTopAdapter;
                        if (adapter != null) {
                            // getItemOrNull yields null for a position outside the data, so such a
                            // click opens nothing.
                            FansGroupTopItemBean fansGroupTopItemBean = adapter.getItemOrNull(position);
                            if (fansGroupTopItemBean != null) {
                                long upUserId = fansGroupTopItemBean.getUpUserId();
                                Context context = FansGroupTaskFragment.this.requireContext();
                                FanGroupTaskDetailsActivity.Companion.start(context, upUserId);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onLazyLoad() {
        if (this.isFirstLoad) {
            showSkeleton();
        }
        // The first call sends 0; later calls send the cursor saved by the observer.
        getTaskViewModel().getTaskTopFan(this.timeline);
    }

    @Override
    public void onEmptyClick() {
        super.onEmptyClick();
        // Clicking the empty view also removes a skeleton that is still showing.
        if (this.mIsSkeletonShowing) {
            this.mIsSkeletonShowing = false;
            RecyclerViewSkeletonScreen skeletonScreen = this.mSkeletonScreen;
            if (skeletonScreen != null) {
                skeletonScreen.hide();
            }
        }
    }

    @Override
    public void onReload() {
        // Resets the cursor only; isFirstLoad stays false, so a reload shows no skeleton.
        this.timeline = 0L;
        super.onReload();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onApiException(ApiException e) {
        super.onApiException(e);
        if (this.mIsSkeletonShowing) {
            this.mIsSkeletonShowing = false;
            RecyclerViewSkeletonScreen skeletonScreen = this.mSkeletonScreen;
            if (skeletonScreen != null) {
                skeletonScreen.hide();
            }
        }
        FansGroupTopAdapter adapter = this.mFansGroupTopAdapter;
        Collection<?> collection = adapter != null ? adapter.getData() : null;
        if (collection == null || collection.isEmpty()) {
            FansGroupTopAdapter adapter2 = this.mFansGroupTopAdapter;
            if (adapter2 != null) {
                setEmptyView(adapter2, 12);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Nulled before the base teardown so the next showSkeleton binds to the new RecyclerView
        // instead of the destroyed one.
        this.mSkeletonScreen = null;
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        finishLoadMore();
    }

    @Override
    public void onRefreshResult(boolean isRefresh) {
        // Always opens MineFansGroupActivity with false, whatever isRefresh is.
        MineFansGroupActivity.Companion.launch(requireActivity(), Boolean.valueOf(false));
    }

    public static final class Factory {
        private Factory() {
        }

        public final FansGroupTaskFragment newInstance() {
            return new FansGroupTaskFragment();
        }
    }

    /**
     * Returns the cached view for the id; on a miss it searches the root view and caches the
     * result. It returns null without caching when getView() is null.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = this._$_findViewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap<Integer, View> hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
