/*
 * Shows, in a bottom sheet, the users who liked a target and their total count. initView creates
 * the presenter and registers this fragment as its view, reads targetId from the arguments and
 * attaches a new DigAdapter to the recycler view. loadData then asks the presenter for the current
 * page, and the presenter answers through onDigSuccess, which writes the formatted total and hands
 * the list to setData. onDigSuccess relies on initView having run, because it throws while the
 * adapter is unset. View lookups go through a per-id cache that onDestroyView empties.
 */
package com.mivonex.gkd.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.base.BaseActivity;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.home.adapter.DigAdapter;
import com.mivonex.gkd.base.BaseBottomSheetDialogFragment;
import com.mivonex.gkd.bean.home.PostUserZanBean;
import com.mivonex.gkd.bean.home.UsersDigBean;
import com.mivonex.gkd.contract.home.DigCallback;
import com.mivonex.gkd.presenter.PostUserZanPresenter;
import com.mivonex.gkd.utils.NumberUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 获赞界面
 */
public final class DigListFragment extends BaseBottomSheetDialogFragment implements DigCallback, View.OnClickListener {

    static {
        new Companion(null);
    }
    /**
     * Null when the fragment has no arguments; 0 when arguments exist but lack the targetId key.
     */
    private Long targetId;

    /**
     * Assigned in initView; every read checks it and throws an uninitialized-property exception if
     * it is still null.
     */
    private DigAdapter adapter;

    /**
     * Also created in initView; until then loadData sends nothing.
     */
    private PostUserZanPresenter presenter;

    @Override
    public void onDigSuccess(UsersDigBean bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        TextView textView = (TextView) getCachedView(R.id.tv_total_dig);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_total_dig");
        // The total goes through NumberUtils.formatCount before being placed into the gkd_all_side
        // string.
        textView.setText(getString(R.string.gkd_all_side, NumberUtils.formatCount(bean.getTotal())));
        DigAdapter digAdapter = this.adapter;
        if (digAdapter != null) {
            setData(digAdapter, bean.getList());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    @Override
    public void onDigComplete() {
        // Acts only when the host is a BaseActivity; any other host, or no host at all, is
        // ignored.
        if ((getActivity() instanceof BaseActivity)) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.showProgressDialog();
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        if ((getActivity() instanceof BaseActivity)) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.hideProgressDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.iv_close) {
                dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        // Converts 533 dp to pixels for the current screen density and uses that as the sheet's
        // peek height.
        setPeekHeight(ScreenKt.dpToPx(533.0f));
        super.onStart();
    }

    @Override
    protected void initView() {
        this.presenter = new PostUserZanPresenter();
        PostUserZanPresenter postUserZanPresenter = this.presenter;
        if (postUserZanPresenter != null) {
            postUserZanPresenter.setView(this);
        }

        Bundle arguments = getArguments();
        // getLong falls back to 0 when the key is absent, so a request can still be built, for
        // target 0.
        this.targetId = arguments != null ? Long.valueOf(arguments.getLong("targetId", 0L)) : null;
        ((ImageView) getCachedView(R.id.iv_close)).setOnClickListener(this);
        initRecyclerView();
        this.adapter = new DigAdapter();
        // getRecyclerView may return null, in which case the adapter is created but never
        // attached.
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            DigAdapter digAdapter = this.adapter;
            if (digAdapter != null) {
                recyclerView.setAdapter(digAdapter);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }

        DigAdapter digAdapter = this.adapter;
        if (digAdapter != null) {
            // Child clicks go to one shared stateless listener, so no per-fragment listener object
            // is created.
            digAdapter.setOnItemChildClickListener(ItemChildClickListener.INSTANCE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    @Override
    public void loadData() {
        PostUserZanPresenter postUserZanPresenter = this.presenter;
        if (postUserZanPresenter != null) {
            Long targetId = this.targetId;
            // A null targetId passes null to likeUser instead of a request; otherwise the request
            // carries the target id and the page index from getPageIndex.
            postUserZanPresenter.likeUser(targetId != null ? new PostUserZanBean(1, targetId.longValue(), 1, 10, getPageIndex()) : null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dig_list;
    }
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is destroyed so that a recreated view never gets views from the
        // old hierarchy.
        clearCachedViews();
    }

    /**
     * 按 id 缓存查找到的 View
     */
    public View getCachedView(int id) {
        // The map is created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                // Before the view exists or after it is gone, lookups return null and cache
                // nothing.
                return null;
            }
            view = rootView.findViewById(id);
            // A null result from findViewById is stored too, but because get then returns null,
            // the next call searches again.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void clearCachedViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
