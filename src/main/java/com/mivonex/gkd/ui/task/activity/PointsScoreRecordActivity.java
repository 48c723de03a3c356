/*
 * Shows a paged list of points records with one back button. initialize attaches a
 * TagRecordAdapter to the recycler view and adds divider decoration. The base class's loadData
 * hook asks PointsScoreRecordPresenter for the page from getPageCount(), and the presenter returns
 * results through showRecords. Views are looked up through the memoizing findCachedView.
 */
package com.mivonex.gkd.ui.task.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter.task.TagRecordAdapter;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.task.TagRecordBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.PointsScoreRecordPresenter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 积分记录
 */
public final class PointsScoreRecordActivity extends RefreshActivityV2<PointsScoreRecordPresenter> implements View.OnClickListener {
    /**
     * Set in initialize and passed to the refresh helper each time records arrive.
     */
    private TagRecordAdapter adapter;
    private HashMap viewCache;

    static {
        new Companion(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_score_record;
    }

    @Override
    protected void initialize() {
        startLoading();
        stopLoading();
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(this);
        this.adapter = new TagRecordAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
        recyclerView.setAdapter(this.adapter);
        // Adds thin dividers of the color_ebebeb color, with 0.5f as the size argument, between
        // list rows.
        RefreshView.RefreshViewDefaults.addItemDecoration(this, R.color.color_ebebeb, 0.5f, null, 4, null);
    }

    @Override
    public void onClick(View view) {
        // The click is handled only when the view is null or ViewExtKt.isNoMoreClick returns true
        // for it.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Only the bean's list is passed to the refresh helper, which appends it to the adapter or
     * replaces the adapter's data.
     */
    public void showRecords(TagRecordBean tagRecordBean) {
        Intrinsics.checkParameterIsNotNull(tagRecordBean, "data");
        RefreshView.RefreshViewDefaults.setLoadMore(this, this.adapter, tagRecordBean.getList(), 0, 4, null);
    }

    @Override
    public void loadData() {
        // Requests records with the base class's current getPageCount() value and a fixed second
        // argument of 10.
        PointsScoreRecordPresenter presenter = (PointsScoreRecordPresenter) getPresenter();
        presenter.loadPointsRecords(getPageCount(), 10);
    }

    /**
     * Memoizes findViewById per id in viewCache, which is created on the first call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
