/*
 * Shows the fan groups the signed-in user has joined, or, when there are none, a not-joined view
 * that hosts a post fragment. The mode starts from the "data" boolean extra, which defaults to
 * true and is read in initialize before initViews builds either view. In joined mode loadData
 * shows a skeleton placeholder on the first load and asks UpperViewModel for a page after the
 * timeline cursor; the observer attached when that view model is first created stores the cursor,
 * appends rows and hides the skeleton. An empty first page, or a failed one with no rows, switches
 * joinedMode to false, after which onReload and onResume no longer fetch. The skeleton is also
 * hidden from onRequestFinish, onApiException and showError.
 */
package com.mivonex.gkd.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.baselibrary.base.BasePresenter2;
import com.example.baselibrary.network.ApiException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseVideoActivity;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.upper.MineJoinedFansGroupsBean;
import com.mivonex.gkd.bean.upper.MineJoinedFansGroupsItemBean;
import com.mivonex.gkd.complex.ComplexPostFragment;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.ui.home.DetailPageNavigator;
import com.mivonex.gkd.adapter.fansgroup.FansGroupMemberAdapter2;
import com.mivonex.gkd.ui.my.viewmodel.UpperViewModel;
import com.mivonex.gkd.utils.AppPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的—我加入的粉丝团 ／ 未加入的视图
 */
public final class MineFansGroupActivity extends BaseVideoActivity<BasePresenter2> implements View.OnClickListener, DetailPageNavigator {
    /**
     * Holds one reference to the upperViewModel property; getUpperViewModel reads it but takes its
     * value only from the lazy delegate.
     */
    static final KProperty[] $$delegatedProperties;
    /**
     * Single Launcher instance through which other screens start this activity.
     */
    public static final MineFansGroupActivity.Launcher Companion;
    private HashMap _$_findViewCache;
    private FansGroupMemberAdapter2 adapter;
    /**
     * True shows the joined list; once set to false by an empty or failed load with no rows,
     * nothing in this class sets it back.
     */
    private boolean joinedMode = true;
    /**
     * Cleared after the first successful response so later loads and reloads skip showSkeleton.
     */
    private boolean needSkeleton = true;
    private com.ethanhua.skeleton.RecyclerViewSkeletonScreen skeletonScreen;
    /**
     * True only between showSkeleton building the placeholder and the first hide path clearing it,
     * so each showing is hidden at most once.
     */
    private boolean skeletonShowing;
    /**
     * Paging cursor sent with each request: 0 for the first page, then the value from the latest
     * response.
     */
    private long timeline;
    /**
     * The observer is attached once, when loadData first touches the view model, and is bound to
     * this activity's lifecycle so it stops receiving after destruction.
     */
    private final Lazy upperViewModel$delegate = LazyKt.lazy(new Function0<UpperViewModel>() {
        @Override
        public final UpperViewModel invoke() {
            UpperViewModel viewModel = MineFansGroupActivity.this.createViewModel(UpperViewModel.class);
            viewModel.getMMineJoinedFansGroupInfoLiveData().observe(MineFansGroupActivity.this, new Observer<BaseResponse<MineJoinedFansGroupsBean>>() {
                @Override
                public final void onChanged(BaseResponse<MineJoinedFansGroupsBean> response) {
                    // A response counts only when it reports success and carries data; anything
                    // else goes to the else branch.
                    if (response.isSuccess() && response.getData() != null) {

                        if (response != null) {
                            MineJoinedFansGroupsBean data = response.getData();
                            if (data != null) {
                                // hasNext becomes the current page value and the response timeline
                                // becomes the cursor for the next loadData.
                                MineFansGroupActivity.this.setCurrentPage(Integer.valueOf(data.getHasNext()));
                                MineFansGroupActivity.this.timeline = data.getTimeline();
                                if (MineFansGroupActivity.this.needSkeleton) {
                                    MineFansGroupActivity.this.needSkeleton = false;
                                }
                                // A coroutine request never reaches onRequestFinish, so the skeleton is hidden here.
                                if (MineFansGroupActivity.this.skeletonShowing && MineFansGroupActivity.this.skeletonScreen != null) {
                                    MineFansGroupActivity.this.skeletonShowing = false;
                                    MineFansGroupActivity.this.skeletonScreen.hide();
                                }
                                MineFansGroupActivity activity = MineFansGroupActivity.this;
                                // Appends this page's groups to the adapter through the base class
                                // load-more handling.
                                activity.setLoadMore(activity.adapter, data.getList(), -1);
                                // Example: the first response has an empty list while the adapter
                                // holds nothing, so joinedMode becomes false and the not-joined
                                // view replaces the list; an empty later page with rows already
                                // shown changes nothing here.
                                if (data.getList().isEmpty()) {
                                    FansGroupMemberAdapter2 currentAdapter = MineFansGroupActivity.this.adapter;
                                    Collection items;
                                    if (currentAdapter != null) {
                                        items = currentAdapter.getData();
                                    } else {
                                        items = null;
                                    }
                                    // 没有任何已加入的粉丝团时切换到未加入视图
                                    if (items == null || items.isEmpty()) {
                                        MineFansGroupActivity.this.joinedMode = false;
                                        MineFansGroupActivity.this.showNotJoinedFans();
                                    }
                                }
                            }
                        }
                    } else {
                        // Any failure or null data clears the skeleton flag. With no joined items
                        // loaded it switches permanently to the not-joined view, since onReload
                        // then returns early.
                        if (MineFansGroupActivity.this.skeletonShowing && MineFansGroupActivity.this.skeletonScreen != null) {
                            MineFansGroupActivity.this.skeletonShowing = false;
                            com.ethanhua.skeleton.RecyclerViewSkeletonScreen screen = MineFansGroupActivity.this.skeletonScreen;
                            if (screen != null) {
                                screen.hide();
                            }
                        }

                        MineFansGroupActivity activity = MineFansGroupActivity.this;
                        if (activity.adapter == null || activity.adapter.getData().isEmpty()) {
                            activity.joinedMode = false;
                            activity.showNotJoinedFans();
                        }
                    }
                }
            });
            return viewModel;
        }
    });
    /**
     * Set in onStop and consumed in onResume so the list reloads only when returning from a
     * stopped state, not on the first resume after creation.
     */
    private boolean wasStopped;

    static {
        Companion = new MineFansGroupActivity.Launcher();
        $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MineFansGroupActivity.class), "upperViewModel", "getUpperViewModel()Lcom/mivonex/gkd/ui/my/viewmodel/UpperViewModel;"))};
    }

    private final UpperViewModel getUpperViewModel() {
        Lazy delegate = this.upperViewModel$delegate;
        KProperty property = $$delegatedProperties[0];
        return (UpperViewModel) delegate.getValue();
    }

    /**
     * Looks up views by id through a per-instance map so repeated lookups skip findViewById; a
     * stored null still triggers a fresh findViewById on the next call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    private final void initViews() {
        ((ImageView) this._$_findCachedViewById(R.id.iv_back)).setOnClickListener(this);
        // Chooses between the two views once at start-up; later switches come from the observer.
        if (this.joinedMode) {
            this.showJoinedFans();
        } else if (!this.joinedMode) {
            this.showNotJoinedFans();
        }
    }

    /**
     * Restarts the loading state, shows the refresh layout and hides the not-joined container. A
     * fresh adapter is set both on the RecyclerView and as the empty adapter, so the observer and
     * the error paths all work on this same instance.
     */
    private final void showJoinedFans() {
        this.stopLoading();
        this.startLoading();
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this._$_findCachedViewById(R.id.mRefreshLayout);
        refreshLayout.setVisibility(View.VISIBLE);
        RelativeLayout contentLayout = (RelativeLayout) this._$_findCachedViewById(R.id.rl_show_fans_content);
        contentLayout.setVisibility(View.GONE);
        this.adapter = new FansGroupMemberAdapter2();
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.mRecyclerView);
        recyclerView.setAdapter(this.adapter);
        this.setEmptyAdapter(this.adapter);
        FansGroupMemberAdapter2 clickAdapter = this.adapter;
        if (clickAdapter != null) {
            clickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    if (!ViewExtKt.isNoMoreClick(view)) {
                        return;
                    }

                    // The tapped row is read from the adapter's data by position; item is null
                    // only when the adapter is null, and then only the avatar branch still runs,
                    // passing a null user id.
                    FansGroupMemberAdapter2 groupAdapter = MineFansGroupActivity.this.adapter;
                    List items = null;
                    if (groupAdapter != null) {
                        items = groupAdapter.getData();
                    }

                    final MineJoinedFansGroupsItemBean item;
                    if (items != null) {
                        item = (MineJoinedFansGroupsItemBean) items.get(position);
                    } else {
                        item = null;
                    }

                    switch (view.getId()) {
                        // Expired memberships open the join screen for the group owner; active
                        // ones open the member screen with 1, the owner id and true.
                        case R.id.btn_start:
                            if (item != null) {
                                if (item.isExpire()) {
                                    FanGroupJoinActivity.Companion.start(MineFansGroupActivity.this, item.getUpUserId());
                                } else {
                                    item.getFansGroupsConfDTO();
                                    FanGroupMemberActivity.Companion.start(MineFansGroupActivity.this, Integer.valueOf(1), Long.valueOf(item.getUpUserId()), Boolean.valueOf(true));
                                }
                            }
                            break;
                        case R.id.iv_head_bg:
                        // Both the header background and the avatar open the owner's profile.
                        case R.id.iv_avatar:
                            // 掩码 8：第四个参数取默认值
                            UserDetailActivity.Companion.start(MineFansGroupActivity.this, Integer.valueOf(0), item != null ? Long.valueOf(item.getUpUserId()) : null, null);
                            break;
                        case R.id.tv_up_name:
                            if (item != null) {
                                if (item.isExpire()) {
                                    FanGroupJoinActivity.Companion.start(MineFansGroupActivity.this, item.getUpUserId());
                                } else {
                                    item.getFansGroupsConfDTO();
                                    // Same routing as btn_start except the last argument to the
                                    // member screen is null instead of true.
                                    FanGroupMemberActivity.Companion.start(MineFansGroupActivity.this, Integer.valueOf(1), Long.valueOf(item.getUpUserId()), null);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Hides the list and shows the content container. The post fragment is added only when a
     * stored user with a non-null id exists; replace swaps any fragment already in
     * fragment_upper_detail, so a second call still leaves one fragment.
     */
    private final void showNotJoinedFans() {
        this.stopLoading();
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this._$_findCachedViewById(R.id.mRefreshLayout);
        refreshLayout.setVisibility(View.GONE);
        RelativeLayout contentLayout = (RelativeLayout) this._$_findCachedViewById(R.id.rl_show_fans_content);
        contentLayout.setVisibility(View.VISIBLE);
        UserBean user = AppPreferences.getUserBean();
        if (user != null) {
            Number id = user.getId();
            if (id != null) {
                long currentUserId = id.longValue();
                ComplexPostFragment fragment = ComplexPostFragment.Companion
                        .newInstance("data_not_join_fans_post_pay", currentUserId, "");
                this.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_upper_detail, fragment)
                        .commit();
            }
        }
    }

    /**
     * Does nothing outside joined mode. The placeholder is built only while skeletonScreen is
     * null, and only onDestroy clears that field, so it appears at most once per activity
     * instance.
     */
    private final void showSkeleton() {
        if (!this.joinedMode) {
            return;
        }

        if (this.skeletonScreen == null) {
            this.skeletonShowing = true;
            com.ethanhua.skeleton.RecyclerViewSkeletonScreen.Builder builder = com.ethanhua.skeleton.Skeleton.bind((RecyclerView) this._$_findCachedViewById(R.id.mRecyclerView));
            builder.adapter(this.adapter);
            builder.shimmer(true);
            builder.angle(0);
            builder.color(R.color.color_f7f7f7);
            builder.frozen(true);
            builder.duration(1200);
            // Ten placeholder rows of item_fans_group_loading, shimmering on a 1200 ms cycle.
            builder.count(10);
            builder.load(R.layout.item_fans_group_loading);
            this.skeletonScreen = builder.show();
        }
    }

    @Override
    public void onRequestFinish() {
        super.onRequestFinish();
        if (this.skeletonShowing) {
            com.ethanhua.skeleton.RecyclerViewSkeletonScreen screen = this.skeletonScreen;
            if (screen != null) {
                this.skeletonShowing = false;
                if (screen != null) {
                    screen.hide();
                }
            }
        }

        FansGroupMemberAdapter2 currentAdapter = this.adapter;
        Collection items;
        if (currentAdapter != null) {
            items = currentAdapter.getData();
        } else {
            items = null;
        }

        if (items == null || items.isEmpty()) {
            FansGroupMemberAdapter2 emptyAdapter = this.adapter;
            if (emptyAdapter != null) {
                setEmptyView(emptyAdapter, -1);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_fans_group;
    }

    @Override
    protected void initialize() {
        // Registration is paired with unregister in onDestroy; readArguments must run before
        // initViews because initViews branches on joinedMode.
        EventBus.getDefault().register(this);
        this.readArguments();
        this.initViews();
    }

    @Override
    public void loadData() {
        // needSkeleton stays true only until the first successful response, so only the first load
        // asks for the placeholder.
        if (this.needSkeleton) {
            this.showSkeleton();
        }

        // The first call here also creates the view model and attaches the observer that receives
        // this request's result.
        this.getUpperViewModel().getMineJoinedFansGroupInfo(this.timeline);
    }

    @Override
    public void onApiException(ApiException e) {
        // Same cleanup as onRequestFinish: hide a visible skeleton, then show the empty view when
        // no rows exist.
        super.onApiException(e);
        if (this.skeletonShowing) {
            com.ethanhua.skeleton.RecyclerViewSkeletonScreen screen = this.skeletonScreen;
            if (screen != null) {
                this.skeletonShowing = false;
                if (screen != null) {
                    screen.hide();
                }
            }
        }

        FansGroupMemberAdapter2 currentAdapter = this.adapter;
        Collection items;
        if (currentAdapter != null) {
            items = currentAdapter.getData();
        } else {
            items = null;
        }

        if (items == null || items.isEmpty()) {
            FansGroupMemberAdapter2 emptyAdapter = this.adapter;
            if (emptyAdapter != null) {
                setEmptyView(emptyAdapter, -1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps rejected by isNoMoreClick are ignored; a null view skips that check and then does
        // nothing because it has no id.
        if (v != null && !ViewExtKt.isNoMoreClick(v)) {
            return;
        }

        Integer viewId;
        if (v != null) {
            viewId = v.getId();
        } else {
            viewId = null;
        }

        if (viewId != null) {
            if (viewId == R.id.iv_back) {
                this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The only place the skeleton reference becomes null again.
        this.skeletonScreen = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the user leaves for another screen and comes back; onStop set wasStopped, so
        // the list reloads from the first page and the flag is cleared. In not-joined mode nothing
        // reloads.
        if (this.joinedMode && this.wasStopped) {
            onReload();
            this.wasStopped = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.wasStopped = true;
    }

    @Override
    public void onReload() {
        // In not-joined mode there is no list to refresh, so reload requests are ignored.
        if (!this.joinedMode) {
            return;
        }

        // Resetting both the cursor and the page index makes the base reload fetch the first page
        // again.
        this.timeline = 0L;
        this.setPageIndex(1);
        super.onReload();
    }

    @Override
    public void showError(Throwable t) {
        // Base error handling runs first, then a still visible skeleton is hidden.
        super.showError(t);
        if (this.skeletonShowing) {
            com.ethanhua.skeleton.RecyclerViewSkeletonScreen screen = this.skeletonScreen;
            if (screen != null) {
                this.skeletonShowing = false;
                if (screen != null) {
                    screen.hide();
                }
            }
        }

    }

    private final void readArguments() {
        // A missing extra means joined mode.
        this.joinedMode = this.getIntent().getBooleanExtra("data", true);
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * When bit value 2 is set in mask, the joinedMode argument is ignored and true is used.
         */
        public static void launch$default(MineFansGroupActivity.Launcher launcher, Context context, Boolean joinedMode, int mask, Object marker) {
            launcher.launch(context, (mask & 2) != 0 ? Boolean.valueOf(true) : joinedMode);
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final void launch(Context context, Boolean joinedMode) {
            // A null context starts nothing; otherwise joinedMode goes under the "data" key that
            // readArguments reads.
            if (context != null) {
                Intent intent = new Intent(context, MineFansGroupActivity.class);
                intent.putExtra("data", joinedMode);
                context.startActivity(intent);
            }
        }
    }
}
