/*
 * Fragment base for list screens; its list, paging, error and empty-view calls go to a lazily
 * created PageRefreshHelper that has this fragment as its RefreshCallback. The helper gets the
 * context in onAttach, before super. The view built by super.onCreateView passes through
 * decorateView, and that result becomes the fragment's root view. onRefresh and onReload call
 * loadData, which is empty here. onRefreshResult reloads for non-refresh results and posts a
 * timestamp to an EmptyClickViewModel shared across the host activity. Login listening runs from
 * onCreateView to onDestroy, and domain ping results map to onDomainChecked.
 */
package com.mivonex.gkd.base.refresh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.baselibrary.base.BasePresenter2;
import com.example.baselibrary.network.ApiException;
import com.example.baselibrary.widget.ListDividerDecoration.OffsetProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivonex.gkd.base.BaseAppFragment;
import com.mivonex.gkd.host.HostBuiltInManager;
import com.mivonex.gkd.host.HostDomain;
import com.mivonex.gkd.manager.LoginManager;
import com.mivonex.gkd.viewmodel.EmptyClickViewModel;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class RefreshFragmentV2<P extends BasePresenter2> extends BaseAppFragment<P> implements RefreshView, RefreshCallback, LoginManager.LoginListener {
    /**
     * Cleared by clearViewCache, which onDestroyView calls, and only when it is non-null.
     */
    private HashMap viewCache2;
    /**
     * Scoped to the host activity through requireActivity, so every fragment in that activity
     * shares one EmptyClickViewModel; first access throws if the fragment is not attached.
     */
    private final Lazy<EmptyClickViewModel> emptyClickLiveData$delegate =
            LazyKt.lazy(() -> new ViewModelProvider(requireActivity()).get(EmptyClickViewModel.class));
    private final Lazy<PageRefreshHelper> mDelegate$delegate = LazyKt.lazy(() -> RefreshDelegate.factory.create(this));

    /**
     * Alias for getMDelegate; both return the same lazily created helper.
     */
    private final PageRefreshHelper getDelegate() {
        return getMDelegate();
    }

    private final EmptyClickViewModel getEmptyClickLiveData() {
        return emptyClickLiveData$delegate.getValue();
    }

    private final PageRefreshHelper getMDelegate() {
        return mDelegate$delegate.getValue();
    }

    @Override
    public void onLoginChanged() {
    }

    public void refresh() {
        getDelegate().initRefreshLayout();
    }

    @Override
    public void onRefreshResult(boolean isRefresh) {
        // Anything but a refresh starts a fresh load.
        if (!isRefresh) {
            // Example: onRefreshResult(false) reloads through loadData and then posts;
            // onRefreshResult(true) only posts.
            onReload();
        }
        // Posted for every result; postValue delivers on the main thread, and several posts made
        // before delivery collapse to the last one.
        getEmptyClickLiveData().getEmptyClickLiveData().postValue(Long.valueOf(System.currentTimeMillis()));
    }

    public boolean isLoading() {
        // Answers with the helper's isFirstPage flag.
        return getDelegate().isFirstPage();
    }

    public void setPageIndex(int errorType) {
        // The argument sets the helper's error type; the page index is set through setPageCount
        // instead.
        getDelegate().setErrorType(errorType);
    }

    public void setPageSize(int dividerHeight) {
        // The argument goes to the helper's divider height.
        getDelegate().setDividerHeight(dividerHeight);
    }

    public void showEmptyView() {
        getDelegate().requestLoadMore();
    }

    public void finishLoadMore() {
        getDelegate().retry();
    }

    public void finishRefresh() {
        getDelegate().finishLoading();
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The fragment itself is the lifecycle owner, so results keep arriving until the fragment
        // is destroyed, not just until its view is destroyed.
        HostBuiltInManager.Companion.getInstance().getHostDomainPingResultLiveData().observe(this, result -> {
            // A domain only counts as available when the ping succeeded and returned a non-empty href
            if (result.isSuccess()) {
                HostDomain domain = result.getDomain();
                if (!TextUtils.isEmpty(domain != null ? domain.getHref() : null)) {
                    onDomainChecked(true);
                    return;
                }
            }
            onDomainChecked(false);
        });
    }

    @Override
    public void onApiException(ApiException apiException) {
        super.onApiException(apiException);
    }

    @Override
    public void onAttach(Context context) {
        // The context reaches the helper before the base onAttach; if nothing has used the helper
        // yet, this also creates it.
        attachContext(context);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Paired with the removal in onDestroy; onCreateView can run again on the same instance
        // after onDestroyView, before onDestroy.
        LoginManager.Companion.getInstance().addLoginListener(this);
        // Whatever the helper returns from setEmptyView(view) becomes the fragment's root view.
        return decorateView(super.onCreateView(layoutInflater, viewGroup, bundle));
    }

    @Override
    public void onDestroy() {
        LoginManager.Companion.getInstance().removeLoginListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views once the view hierarchy is gone, so none outlive it.
        clearViewCache();
    }

    public void onDomainChecked(boolean available) {
    }

    @Override
    public void onEmptyClick() {
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onRequestFinish() {
        super.onRequestFinish();
        // The helper ends its loading state after the base request-finish handling.
        getDelegate().finishLoading();
    }

    @Override
    public void showError(Throwable throwable) {
        // Dismisses any progress dialog before the helper handles the error.
        hideProgressDialog();
        getDelegate().handleError(throwable);
    }

    @Override
    public void clearViewCache() {
        // The field is read once into a local; when it is null there is nothing to clear.
        HashMap hashMap = this.viewCache2;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public int getErrorType() {
        return getDelegate().getErrorType();
    }

    public int getDividerHeight() {
        return getDelegate().getDividerHeight();
    }

    @Override
    public void onReload() {
        loadData();
    }

    /**
     * Subclass hook for fetching the list; onRefresh and onReload call it. Empty here, since most
     * fragments load from their own onLazyLoad instead.
     */
    public void loadData() {
    }

    public RecyclerView getRecyclerView() {
        return getDelegate().getRecyclerView();
    }

    public SmartRefreshLayout getRefreshLayout() {
        return getDelegate().getRefreshLayout();
    }

    public void reset() {
        getDelegate().initRecyclerView();
    }

    public View decorateView(View view) {
        return getDelegate().setEmptyView(view);
    }

    public Context attachContext(Context context) {
        // Returns the context it received, so callers can chain it.
        getDelegate().attachContext(context);
        return context;
    }

    public void setCurrentPage(Integer status) {
        getDelegate().setLoadMoreStatus(status);
    }

    public int getLoadMoreStatus() {
        return getDelegate().getLoadMoreStatus();
    }

    public void setEmptyAdapter(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        getDelegate().setAdapter(baseQuickAdapter);
    }

    public void setPageCount(int pageIndex) {
        // The value becomes the helper's page index through setPageIndex2, and getPageCount reads
        // it back.
        getDelegate().setPageIndex2(pageIndex);
    }

    /**
     * The page the next request asks for; setPageCount sets it and every delivery advances it.
     */
    public int getPageCount() {
        return getDelegate().getPageNum();
    }

    @Override
    public void setEmptyView(BaseQuickAdapter<?, ?> baseQuickAdapter, int emptyType) {
        getDelegate().setEmptyView(baseQuickAdapter, emptyType);
    }

    @Override
    public void setEmptyContent(String content, String buttonText, int imageRes, Boolean showGoButton) {
        getDelegate().setEmptyContent(content, buttonText, imageRes, showGoButton);
    }

    @Override
    public <T> void setLoadMore(BaseQuickAdapter<T, ?> baseQuickAdapter, List<T> list, int emptyType) {
        getDelegate().setLoadMore(baseQuickAdapter, list, emptyType);
    }

    @Override
    public void addItemDecoration(int colorRes, float widthPxOfDp, OffsetProvider offsetProvider) {
        getDelegate().addItemDecoration(colorRes, widthPxOfDp, offsetProvider);
    }

    @Override
    public <T> void setLoadData(BaseQuickAdapter<T, ?> baseQuickAdapter, List<T> list, int emptyType) {
        getDelegate().setLoadData(baseQuickAdapter, list, emptyType);
    }

    @Override
    public <T> void handleLoadMore(BaseQuickAdapter<T, ?> baseQuickAdapter, List<T> list, boolean isAutoLoad) {
        getDelegate().handleLoadMore(baseQuickAdapter, list, isAutoLoad);
    }

    public <T> void setData(BaseQuickAdapter<T, ?> baseQuickAdapter, List<T> list) {
        // Delivers a list through the helper's setDataList, which RefreshView does not declare.
        getDelegate().setDataList(baseQuickAdapter, list);
    }
}
