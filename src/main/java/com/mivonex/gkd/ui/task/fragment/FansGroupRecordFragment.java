/*
 * Shows a paged list of fan-group records, but first checks whether the user has any fan groups at
 * all. onReload sets the timeline cursor to 0. If hasTopItems is true it asks for records
 * directly; otherwise it asks for the top fan-group list. That list's observer sets hasTopItems
 * and then either chains into loadRecords or shows an empty state. The records observer stores the
 * returned timeline as the next cursor and hands the rows to setLoadMore. onResume clears
 * hasTopItems, and onRefreshResult reads it to decide whether to finish the host activity or open
 * MineFansGroupActivity.
 */
package com.mivonex.gkd.ui.task.fragment;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.baselibrary.base.BasePresenter;
import com.mivonex.gkd.R;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.task.FansGroupRecordItemBean;
import com.mivonex.gkd.bean.task.FansGroupTopItemBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.ui.my.activity.MineFansGroupActivity;
import com.mivonex.gkd.ui.task.adapter.FansGroupRecordAdapter;
import com.mivonex.gkd.task.api.TaskViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 粉丝群记录
 */
public final class FansGroupRecordFragment extends RefreshFragmentV2<BasePresenter> {
    /**
     * Shared Factory whose newInstance builds a fragment with no arguments.
     */
    public static final Factory factory = new Factory();
    private TaskViewModel taskViewModel;
    private FansGroupRecordAdapter mFansGroupRecordAdapter;
    /**
     * Paging cursor sent with every record request: 0 after onReload, then the timeline value from
     * the latest successful record page.
     */
    private long timeline;
    /**
     * True only after a successful top-list response with at least one item; it picks the request
     * path in onReload and the action in onRefreshResult.
     */
    private boolean hasTopItems;
    /**
     * Views keyed by id, filled lazily by findCachedView and emptied in onDestroyView.
     */
    private HashMap<Integer, View> _$_findViewCache;

    /**
     * 请求粉丝群记录
     */
    private final void loadRecords() {
        // Results are not returned here; they arrive later through the record observer that
        // getTaskViewModel registers on its first call.
        getTaskViewModel().getFansTaskFanRecord(this.timeline);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans_group_record;
    }

    @Override
    protected void onLazyInitialize() {
        refresh();
        reset();
        mFansGroupRecordAdapter = new FansGroupRecordAdapter();
        // Requires the fragment's view to exist, because findCachedView returns null while
        // getView() is null.
        RecyclerView recyclerMRecyclerView = (RecyclerView) findCachedView(com.mivonex.gkd.R.id.mRecyclerView);
        recyclerMRecyclerView.setAdapter(mFansGroupRecordAdapter);
        RefreshView.RefreshViewDefaults.addItemDecoration(this, R.color.color_f7f7f7, ScreenKt.dpToPx(5.0f), null, 4, null);
        mFansGroupRecordAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                if (ViewExtKt.isNoMoreClick(view)) {
                    switch (view.getId()) {
                        case com.mivonex.gkd.R.id.details_layout:
                            // 只保留一个展开项
                            boolean expanded = mFansGroupRecordAdapter.getData().get(position).isExpand();
                            for (FansGroupRecordItemBean fansGroupRecordItemBean : mFansGroupRecordAdapter.getData()) {
                                fansGroupRecordItemBean.setExpand(false);
                            }
                            mFansGroupRecordAdapter.getData().get(position).setExpand(!expanded);
                            // A full refresh is used because the tap can change the expand flag of
                            // any row.
                            mFansGroupRecordAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the next reload to ask for the top list again before loading records.
        hasTopItems = false;
        finishLoadMore();
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void onRefreshResult(boolean isRefresh) {
        // 已有粉丝群数据时返回结果并关闭页面
        if (hasTopItems) {
            Activity activity = getActivity();
            if (activity != null) {
                // Result code 250 is set before finish so the calling activity receives it.
                activity.setResult(250);
            }
            Activity activity2 = getActivity();
            if (activity2 != null) {
                activity2.finish();
            }
            return;
        }
        // With no fan groups known, opens MineFansGroupActivity with false and leaves this
        // activity running.
        MineFansGroupActivity.Companion.launch(requireActivity(), Boolean.valueOf(false));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Unlike onReload, the cursor is not reset, so this asks for the page after the last one
        // received.
        loadRecords();
    }

    @Override
    public void onReload() {
        this.timeline = 0L;
        super.onReload();
        if (this.hasTopItems) {
            loadRecords();
        } else {
            // Asks for the top list from the start; its observer calls loadRecords only if the
            // list is non-empty.
            getTaskViewModel().getTaskTopFan(0L);
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public final FansGroupRecordFragment newInstance() {
            return new FansGroupRecordFragment();
        }
    }

    /**
     * Creates the view model once and registers both observers with this fragment as lifecycle
     * owner; later calls return the cached instance, so the observers are never added twice.
     */
    private final TaskViewModel getTaskViewModel() {
        if (this.taskViewModel == null) {
            TaskViewModel viewModel = createViewModel(TaskViewModel.class);
            viewModel.getMFansTaskRecordDetailLiveData().observe(FansGroupRecordFragment.this,
                    new Observer<BaseResponse<TimeLinePage<FansGroupRecordItemBean>>>() {
                @Override
                public final void onChanged(BaseResponse<TimeLinePage<FansGroupRecordItemBean>> response) {
                    if (response.isSuccess() && response.getData() != null && response != null) {
                        TimeLinePage<FansGroupRecordItemBean> data = response.getData();
                        if (data != null) {
                            // Applied on every record page, replacing the fan-group empty text
                            // that the top-list observer may have set.
                            RefreshView.RefreshViewDefaults.setEmptyContent(FansGroupRecordFragment.this,
                                    getString(R.string.task_daily_empty), getString(R.string.task_daily_go),
                                    -1, null, 8, null);
                            // 刷新时默认展开第一项
                            if (FansGroupRecordFragment.this.isLoading()) {
                                TimeLinePage<FansGroupRecordItemBean> page = response.getData();
                                ArrayList<FansGroupRecordItemBean> list = page != null ? page.getList() : null;
                                if (list != null && !list.isEmpty()) {
                                    list.get(0).setExpand(true);
                                }
                            }
                            FansGroupRecordFragment.this.setCurrentPage(data.getHasNext());
                            Number timeline = data.getTimeline();
                            // A null timeline keeps the previous cursor instead of resetting it.
                            if (timeline != null) {
                                FansGroupRecordFragment.this.timeline = timeline.longValue();
                            }
                            RefreshView.RefreshViewDefaults.setLoadMore(FansGroupRecordFragment.this,
                                    mFansGroupRecordAdapter, data.getList(), 0, 4, null);
                        }
                    }
                }
            });
            viewModel.getMFansGroupTaskListLiveData().observe(FansGroupRecordFragment.this,
                    new Observer<BaseResponse<TimeLinePage<FansGroupTopItemBean>>>() {
                @Override
                public final void onChanged(BaseResponse<TimeLinePage<FansGroupTopItemBean>> response) {
                    if (response.isSuccess() && response.getData() != null && response != null) {
                        TimeLinePage<FansGroupTopItemBean> data = response.getData();
                        if (data != null) {
                            ArrayList<FansGroupTopItemBean> list = data.getList();
                            // A non-empty list marks groups as present and chains straight into
                            // the record request; the return skips the empty-state setup.
                            if (list != null && list.size() > 0) {
                                hasTopItems = true;
                                loadRecords();
                                return;
                            }
                            hasTopItems = false;
                            // No fan groups: shows the fans-empty text with the add prompt and
                            // passes a null list so the adapter shows no rows.
                            RefreshView.RefreshViewDefaults.setEmptyContent(FansGroupRecordFragment.this,
                                    getString(R.string.task_fans_empty), getString(R.string.task_fans_add),
                                    -1, null, 8, null);
                            RefreshView.RefreshViewDefaults.setLoadMore(FansGroupRecordFragment.this,
                                    mFansGroupRecordAdapter, null, 0, 4, null);
                        }
                    }
                }
            });
            this.taskViewModel = viewModel;
        }
        return this.taskViewModel;
    }

    /**
     * Returns the cached view for the id; on a miss it searches the root view and caches the
     * result. It returns null without caching when the fragment has no view yet.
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

    @Override
    public void onDestroyView() {
        // Cleared after the view is destroyed so lookups on a recreated view search the new
        // hierarchy.
        super.onDestroyView();
        clearViewCache();
    }
}
