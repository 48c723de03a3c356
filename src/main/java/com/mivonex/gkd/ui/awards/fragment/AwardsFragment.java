/*
 * Shows a paged list of invite records in a recycler view, filtered by an integer type. The
 * Factory stores the type in the arguments bundle. onLazyInitialize reads it back, resets paging,
 * attaches an InvitesAdapter and sets its mode. onLazyLoad asks the presenter for a page of ten
 * records of that type, and the presenter's result comes back through onAwardsLoaded. Looked-up
 * child views are cached until the view is destroyed.
 */
package com.mivonex.gkd.ui.awards.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.bean.invites.InvitesBean;
import com.mivonex.gkd.invite.adapter.InvitesAdapter;
import com.mivonex.gkd.presenter.InvitesPresenter;
import com.mivonex.gkd.widget.NoConflictRecyclerView;

import java.util.HashMap;

import kotlin.TuplesKt;

public final class AwardsFragment extends RefreshFragmentV2<InvitesPresenter> {

    private InvitesAdapter awardsAdapter;
    private HashMap viewCache;
    private int type = 1;

    public void onAwardsLoaded(InvitesBean data) {
        // Passes 1 to setCurrentPage while the returned page is below the page total and 0
        // otherwise, e.g. page 2 of 5 gives 1, page 5 of 5 gives 0.
        if (data.getPage() < data.getPages()) {
            setCurrentPage(1);
        } else {
            setCurrentPage(0);
        }
        setLoadMore(awardsAdapter, data.getList(), 9);
    }

    public static final Factory factory = new Factory();

    @Override
    protected void onLazyInitialize() {
        Integer type;
        Bundle args = getArguments();
        if (args != null) {
            String key = "type";
            // Bundle.getInt returns 0 for a missing key, so once arguments exist the value is
            // never null.
            type = args.getInt(key);
        } else {
            type = null;
        }
        // Only reached when the fragment has no arguments at all, for example when it was not
        // created through the Factory.
        if (type == null) {
            throw new NullPointerException();
        }
        this.type = type;
        reset();
        awardsAdapter = new InvitesAdapter();
        NoConflictRecyclerView mRecyclerView = (NoConflictRecyclerView) this.findChildView(R.id.mRecyclerView);
        mRecyclerView.setAdapter(awardsAdapter);
        awardsAdapter.setMode(this.type);
    }

    @Override
    protected void onLazyLoad() {
        // Requests the page given by getPageCount, with ten records per page, for the type read in
        // onLazyInitialize.
        getPresenter().loadInvites(type, getPageCount(), 10);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_awards;
    }

    /**
     * Returns null while the fragment has no view; otherwise looks the id up once and serves later
     * calls from the cache, re-querying ids that were cached as null.
     */
    public View findChildView(int id) {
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
        // Clearing here keeps the cache from handing out views of a destroyed hierarchy once the
        // view is recreated.
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public static final class Factory {
        public final AwardsFragment newInstance(int type) {
            AwardsFragment fragment = new AwardsFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("type", type)));
            return fragment;
        }

        private Factory() {
        }
    }

}
