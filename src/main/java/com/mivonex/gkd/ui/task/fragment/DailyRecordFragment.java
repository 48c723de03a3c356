/*
 * Shows a paged list of daily task records, fetched one page at a time with a timeline cursor.
 * onLazyLoad asks the view model for the page at timelineCursor. The lazily created view model's
 * observer marks the first record of a loading page as expanded, gives the list to the shared
 * load-more helper, and stores the hasNext flag and the next cursor. onReload sets the cursor back
 * to 0 so loading starts from the first page. The observer uses mDailyRecordAdapter, so
 * onLazyInitialize must create the adapter before any response arrives. Tapping a record's date
 * row expands it and collapses every other record.
 */
package com.mivonex.gkd.ui.task.fragment;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.baselibrary.base.BasePresenter;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.ui.task.adapter.DailyRecordAdapter;
import com.mivonex.gkd.ui.task.bean.DailyRecordBean;
import com.mivonex.gkd.task.api.TaskViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;

public final class DailyRecordFragment extends RefreshFragmentV2<BasePresenter> {
    /**
     * Starts at 0. Each successful response replaces it with that page's timeline, and the next
     * request sends it.
     */
    private long timelineCursor;
    /**
     * The view model and its single observer are created on the first getTaskViewModel call.
     * The observer follows the fragment's lifecycle.
     */
    private final Lazy taskViewModel$delegate = LazyKt.lazy(new Function0<TaskViewModel>() {
        @Override
        public final TaskViewModel invoke() {
            TaskViewModel vm = createViewModel(TaskViewModel.class);
            vm.getResultLiveData().observe(DailyRecordFragment.this, new Observer<BaseResponse<TimeLinePage<DailyRecordBean>>>() {
                @Override
                public final void onChanged(BaseResponse<TimeLinePage<DailyRecordBean>> response) {
                    ArrayList<DailyRecordBean> list;
                    // A failed response, or one with no data, changes nothing. The cursor stays
                    // the same, so a retry asks for the same page.
                    if (response.isSuccess() && response.getData() != null) {
                        // Expand the first record of a freshly loaded page
                        if (isLoading()) {
                            TimeLinePage<DailyRecordBean> data = response.getData();
                            if ((data != null ? data.getList() : null) != null) {
                                ArrayList<DailyRecordBean> records = response.getData().getList();
                                if (records.size() > 0) {
                                    records.get(0).setExpand(true);
                                }
                            }
                        }

                        DailyRecordFragment fragment = DailyRecordFragment.this;
                        TimeLinePage<DailyRecordBean> page = response.getData();
                        list = page != null ? page.getList() : null;
                        RefreshView.RefreshViewDefaults.setLoadMore(fragment, fragment.mDailyRecordAdapter, list, 0, 4, null);
                        // The hasNext flag goes to setCurrentPage, and the returned timeline
                        // becomes the cursor for the next onLazyLoad.
                        fragment.setCurrentPage(response.getData().getHasNext());
                        fragment.timelineCursor = response.getData().getTimeline();
                    }

                }
            });
            return vm;
        }
    });

    private DailyRecordAdapter mDailyRecordAdapter;
    private HashMap viewCache;
    public static final Companion Companion = new Companion(null);

    @Override
    public void onRefreshResult(boolean success) {
        // Close the page and report result code 251 to the caller
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.setResult(251);
        }

        // Fetched again so that finish still runs on whatever activity is attached at this point.
        activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }

    }

    @Override
    public void onReload() {
        // Reset before calling super, so that any load the reload starts asks for the first page
        // and not the last cursor.
        this.timelineCursor = 0L;
        super.onReload();
    }

    @Override
    protected void onLazyInitialize() {
        this.refresh();
        this.reset();
        // Created here before any response, because the observer passes this adapter to
        // setLoadMore.
        this.mDailyRecordAdapter = new DailyRecordAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.mRecyclerView);
        recyclerView.setAdapter(this.mDailyRecordAdapter);
        // Adds a 5dp divider in color_f7f7f7 between rows.
        RefreshView.RefreshViewDefaults.addItemDecoration(this, R.color.color_f7f7f7, ScreenKt.dpToPx(5.0F), null, 4, null);
        RefreshView.RefreshViewDefaults.setEmptyContent(this, this.getString(R.string.task_daily_empty), this.getString(R.string.task_daily_go), -1, null, 8, null);
        this.mDailyRecordAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks that ViewExtKt.isNoMoreClick rejects are dropped before any expand state
                // changes.
                if (!ViewExtKt.isNoMoreClick(view)) {
                    return;
                }
                // Toggle the clicked record and collapse all others
                if (view.getId() == R.id.cl_task_date) {
                    // The old state is read before the loop clears it. For example, if the clicked
                    // record was open, expand is true, the loop closes everything, and !expand
                    // keeps it closed, so the tap collapses it.
                    boolean expand = ((DailyRecordBean) mDailyRecordAdapter.getData().get(position)).isExpand();
                    for (DailyRecordBean bean : mDailyRecordAdapter.getData()) {
                        bean.setExpand(false);
                    }
                    ((DailyRecordBean) mDailyRecordAdapter.getData().get(position)).setExpand(!expand);
                    // Refreshes the whole list because any row, not just the clicked one, may have
                    // collapsed.
                    mDailyRecordAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        // The first call here creates the view model and registers its observer, so results arrive
        // only after this request has been made.
        this.getTaskViewModel().getTaskRecordEveryDay(this.timelineCursor);
    }

    private final TaskViewModel getTaskViewModel() {
        return (TaskViewModel) this.taskViewModel$delegate.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daily_record;
    }

    /**
     * Returns null while the fragment has no view. Found views are cached until onDestroyView
     * clears the cache, so views from a destroyed layout are not returned later.
     */
    public View findCachedViewById(int id) {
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
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public static final class Companion {
        /**
         * Creates a fragment with no arguments. Its cursor starts at 0, so the first load fetches
         * the first page.
         */
        public final DailyRecordFragment newInstance() {
            return new DailyRecordFragment();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
