/*
 * Shows the user's past feedback records as a paged list, opens a record's detail screen on tap,
 * and starts the feedback form from a submit button. `onLazyInitialize` wires the button, the
 * adapter and the view model observer. `onLazyLoad` asks the view model for up to 10 records after
 * the stored `timeline` cursor. Each successful response stores that page's `timeline` for the
 * next request and hands the page's list to `setLoadMore`, while `onReload` sets the cursor back
 * to 0. Views are looked up through a per-fragment cache that is emptied when the view is
 * destroyed.
 */
package com.mivonex.gkd.ui.feedback.fragment;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.ToastUtils;
import com.google.android.material.button.MaterialButton;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.feedback.adapter.FeedbackRecordAdapter;
import com.mivonex.gkd.feedback.viewmodel.FeedbackViewModel;
import com.mivonex.gkd.ui.feedback.activity.FeedBackActivityV2;
import com.mivonex.gkd.ui.feedback.activity.FeedBackDetailActivity;
import com.mivonex.gkd.ui.feedback.bean.FeedbackRecordBean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class FeedbackRecordFragment extends RefreshFragmentV2<BasePresenter> implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Maps view ids to views found in the current layout; it is created on first lookup and
     * cleared in `onDestroyView`.
     */
    private HashMap viewCache;
    private FeedbackRecordAdapter adapter;
    private FeedbackViewModel viewModel;
    /**
     * Paging cursor sent with each load. It is 0 for the first page, reset by `onReload`, and
     * replaced by the `timeline` of every successful response.
     */
    private long timeline;

    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_record;
    }

    
    @Override
    protected void onLazyInitialize() {
        ((MaterialButton) findCachedViewById(R.id.button_submit)).setOnClickListener(this);
        reset();
        refresh();
        setPageSize(ScreenKt.dpToPx(60.0F));
        // Creates `viewModel` and subscribes to its results; `onLazyLoad` does nothing while
        // `viewModel` is still null.
        getEmptyClickViewModel();
        this.adapter = new FeedbackRecordAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
        recyclerView.setAdapter(this.adapter);
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        // The adapter was assigned just above, so this check always passes here.
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                    Intrinsics.checkParameterIsNotNull(quickAdapter, "<anonymous parameter 0>");
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    // The tap is handled only when `isNoMoreClick(view)` returns true; otherwise
                    // it is dropped.
                    if (!ViewExtKt.isNoMoreClick(view)) {
                        return;
                    }
                    Context context = FeedbackRecordFragment.this.getContext();
                    BaseQuickAdapter recordAdapter = FeedbackRecordFragment.this.adapter;
                    List list;
                    FeedbackRecordBean bean;
                    Long id;
                    // If the adapter, its data or the bean at `position` is missing, `id` stays
                    // null and the detail screen is still launched, with a null id.
                    if (recordAdapter != null && (list = recordAdapter.getData()) != null
                            && (bean = (FeedbackRecordBean) list.get(position)) != null) {
                        id = bean.getId();
                    } else {
                        id = null;
                    }
                    FeedBackDetailActivity.Companion.launch(context, id);
                }
            });
        }
    }

    
    @Override
    protected void onLazyLoad() {
        FeedbackViewModel feedbackViewModel = this.viewModel;
        if (feedbackViewModel != null) {
            // Requests a page of 10 records that continues from the current cursor.
            feedbackViewModel.loadRecords(this.timeline, 10);
        }
    }

    
    private final void getEmptyClickViewModel() {
        this.viewModel = (FeedbackViewModel) createViewModel(FeedbackViewModel.class);
        FeedbackViewModel feedbackViewModel = this.viewModel;
        if (feedbackViewModel != null) {
            LiveData<BaseResponse<TimeLinePage<FeedbackRecordBean>>> resultLiveData = feedbackViewModel.getResultLiveData();
            if (resultLiveData != null) {
                resultLiveData.observe(this, new Observer<BaseResponse<TimeLinePage<FeedbackRecordBean>>>() {
                    @Override
                    public final void onChanged(BaseResponse<TimeLinePage<FeedbackRecordBean>> baseResponse) {
                        // Failed responses are ignored, as are successful ones without data, so
                        // the list is left unchanged.
                        if (baseResponse.isSuccess() && baseResponse.getData() != null) {
                            TimeLinePage<FeedbackRecordBean> data = baseResponse.getData();
                            if (data != null) {
                                Long timeline = data.getTimeline();
                                if (timeline != null) {
                                    // The cursor is stored before the list is handed over, so the
                                    // next `onLazyLoad` continues after this page.
                                    FeedbackRecordFragment.this.timeline = timeline.longValue();
                                    TimeLinePage<FeedbackRecordBean> page = baseResponse.getData();
                                    RefreshView.RefreshViewDefaults.setLoadMore(FeedbackRecordFragment.this,
                                            FeedbackRecordFragment.this.adapter, page != null ? page.getList() : null, 0, 4, null);
                                    return;
                                }
                                // A successful page whose `timeline` is null ends in a
                                // NullPointerException instead of being shown.
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                });
            }
        }
    }

    // Looks up a view of the fragment's layout by id, caching the result.
    public View findCachedViewById(int id) {
        // The map is built lazily, so the first lookup after construction or after a cleared cache
        // still works.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is destroyed, this returns null and caches
            // nothing.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result from `findViewById` is stored too, but a cached null reads back as a
            // miss, so the next call searches again.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing keeps views from the destroyed layout from being returned when a new view is
        // created.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onReload() {
        // Resetting the cursor first makes the reload fetch from the first page rather than after
        // the last loaded one.
        this.timeline = 0;
        super.onReload();
    }

    
    @Override
    // android.view.View.OnClickListener
    public void onClick(View view) {
        // A null view passes this check, but `viewId` then stays null and nothing is launched.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        Integer viewId;
        if (view == null) {
            viewId = null;
        } else {
            viewId = Integer.valueOf(view.getId());
        }
        if (viewId != null && viewId.intValue() == R.id.button_submit) {
            List list = null;
            BaseQuickAdapter baseQuickAdapter = this.adapter;
            if (!(baseQuickAdapter == null || (list = baseQuickAdapter.getData()) == null)) {
                // Counts loaded records whose `handleState` is 1. For example, states [1, 0, 1, 1]
                // give 3, which shows the limit toast and stops the form from opening, while [1,
                // 0, 1] gives 2 and lets it open. Only records already in the adapter are counted.
                if (list.size() > 0) {
                    int processingCount = 0;
                    for (FeedbackRecordBean bean : (List<FeedbackRecordBean>) list) {
                        if (bean.getHandleState() == 1) {
                            processingCount++;
                        }
                    }
                    if (processingCount >= 3) {
                        ToastUtils.showShort(getString(R.string.feed_back_process_max_tip));
                        return;
                    }
                }
            }
            // Also reached when the adapter or its data is null, so the limit check is skipped in
            // that case.
            FeedBackActivityV2.Companion.launch(getActivity(), 1);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds a new fragment with no arguments; all state is set up later in
         * `onLazyInitialize`.
         */
        public final FeedbackRecordFragment create() {
            return new FeedbackRecordFragment();
        }
    }
}
