/*
 * Base activity for list screens that hands all list, paging, error and empty-view work to a
 * PageRefreshHelper, built lazily with the activity as its RefreshCallback. The helper gets the
 * context in attachBaseContext, and it gets the window's decor view on each onContentChanged.
 * onCreate registers for login changes and then calls the abstract loadData once; onDestroy
 * removes the registration. onRefresh and onReload also route to loadData. A LiveData observer
 * turns each host-domain ping result into onDomainChecked(true or false), which subclasses
 * override.
 */
package com.mivonex.gkd.base.refresh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.baselibrary.base.BasePresenter2;
import com.example.baselibrary.network.ApiException;
import com.example.baselibrary.widget.ListDividerDecoration.OffsetProvider;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.host.HostBuiltInManager;
import com.mivonex.gkd.host.HostDomain;
import com.mivonex.gkd.manager.LoginManager;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class RefreshActivityV2<P extends BasePresenter2> extends ToolbarActivity<P> implements RefreshView, RefreshCallback, LoginManager.LoginListener {
    /**
     * Created on the first getValue call: the factory returns a new PageRefreshHelper bound to
     * this activity, so each activity instance has its own helper.
     */
    private final Lazy<PageRefreshHelper> mDelegate$delegate = LazyKt.lazy(() -> RefreshDelegate.factory.create(this));

    private final PageRefreshHelper getMDelegate() {
        return mDelegate$delegate.getValue();
    }

    @Override
    public void onLoginChanged() {
    }

    @Override
    public void onRefreshResult(boolean isRefresh) {
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Runs before super; if nothing has touched the helper earlier, this call also creates it.
        getMDelegate().attachContext(context);
        super.attachBaseContext(context);
    }

    public void setPageIndex(int pageIndex) {
        getMDelegate().setPageIndex2(pageIndex);
    }

    @Override
    public void onReload() {
        loadData();
    }

    @Override
    protected void initialize() {
        // The observer is tied to this activity's lifecycle, so LiveData stops delivering once the
        // activity is destroyed. Example: a successful result whose domain is null or whose href
        // is empty still ends in onDomainChecked(false).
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

    public int getErrorType() {
        return getMDelegate().getErrorType();
    }

    public int getPageCount() {
        return getMDelegate().getPageNum();
    }

    public RecyclerView getRecyclerView() {
        return getMDelegate().getRecyclerView();
    }

    @Override
    public void onEmptyClick() {
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onApiException(ApiException apiException) {
        super.onApiException(apiException);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        // Runs each time the content view is set or changed; the view the helper returns from
        // setEmptyView is dropped here.
        decorateView(window.getDecorView());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The listener is registered before the first loadData and removed in onDestroy; loadData
        // runs once per creation, including when the activity is recreated.
        LoginManager.Companion.getInstance().addLoginListener(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        LoginManager.Companion.getInstance().removeLoginListener(this);
        super.onDestroy();
    }

    public void onDomainChecked(boolean available) {
    }

    @Override
    public void onRequestFinish() {
        super.onRequestFinish();
        // The helper ends its loading state only after the base class has handled request
        // completion.
        getMDelegate().finishLoading();
    }

    public void startLoading() {
        getMDelegate().initRecyclerView();
    }

    public void stopLoading() {
        getMDelegate().initRefreshLayout();
    }

    @Override
    public void showError(Throwable throwable) {
        // Dismisses any progress dialog before the helper decides how to present the error.
        hideProgressDialog();
        getMDelegate().handleError(throwable);
    }

    /**
     * Implemented by subclasses and called from onCreate, onRefresh and onReload, so it runs more
     * than once during the activity's life.
     */
    public abstract void loadData();

    public View decorateView(View view) {
        return getMDelegate().setEmptyView(view);
    }

    public void setCurrentPage(Integer status) {
        // The Integer goes unchanged to the helper's load-more status.
        getMDelegate().setLoadMoreStatus(status);
    }

    public void setEmptyAdapter(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        getMDelegate().setAdapter(baseQuickAdapter);
    }

    @Override
    public void setEmptyView(BaseQuickAdapter<?, ?> baseQuickAdapter, int emptyType) {
        getMDelegate().setEmptyView(baseQuickAdapter, emptyType);
    }

    @Override
    public void setEmptyContent(String content, String buttonText, int imageRes, Boolean showGoButton) {
        getMDelegate().setEmptyContent(content, buttonText, imageRes, showGoButton);
    }

    @Override
    public <T> void setLoadMore(BaseQuickAdapter<T, ?> baseQuickAdapter, List<T> list, int emptyType) {
        getMDelegate().setLoadMore(baseQuickAdapter, list, emptyType);
    }

    @Override
    public void addItemDecoration(int colorRes, float widthPxOfDp, OffsetProvider offsetProvider) {
        getMDelegate().addItemDecoration(colorRes, widthPxOfDp, offsetProvider);
    }

    @Override
    public <T> void setLoadData(BaseQuickAdapter<T, ?> baseQuickAdapter, List<T> list, int emptyType) {
        getMDelegate().setLoadData(baseQuickAdapter, list, emptyType);
    }

    @Override
    public <T> void handleLoadMore(BaseQuickAdapter<T, ?> baseQuickAdapter, List<T> list, boolean isAutoLoad) {
        getMDelegate().handleLoadMore(baseQuickAdapter, list, isAutoLoad);
    }
}
