/*
 * Shows the small videos for one label id as a paged list with a skeleton placeholder, and keeps
 * each row's dig and bury state in sync. onLazyInitialize() reads the id and wires up the list and
 * item clicks. onLazyLoad() shows the skeleton before the first page and asks LabelsViewModel for
 * videos after the lastCreatedAt cursor. The observer attached when that view model is first
 * created stores the next cursor, updates paging, hides the skeleton and passes the rows on. Dig
 * clicks go to ZanCaiViewModel, and PostZanCaiChangeEvent from the EventBus, received between
 * onLazyInitialize() and onDestroyView(), rewrites matching rows.
 */
package com.mivonex.gkd.ui.label.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ethanhua.skeleton.Skeleton;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.network.ApiException;
import com.google.zxing.client.android.utils.DisplayUtil;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.home.PostZanBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.event.PostZanCaiChangeEvent;
import com.mivonex.gkd.postcontent.ZanCaiViewModel;
import com.mivonex.gkd.adapter.tag.RecommendAdapter;
import com.mivonex.gkd.label.viewmodel.LabelsViewModel;
import com.mivonex.gkd.video.activity.SmallVideoActivity;
import com.mivonex.gkd.widget.GridOffsetItemDecoration;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SmallVideoFragment extends RefreshFragmentV2<BasePresenter> {

    /**
     * Created on first use by ZanCaiViewModelLazy; used for the addDig and unDig requests from
     * item clicks.
     */
    private final Lazy zanCaiViewModel;

    /**
     * Created on first use by LabelViewModelLazy, which also attaches the list observer, so that
     * observer exists from the first loadSmallVideoList() call on.
     */
    private final Lazy labelViewModel;

    /**
     * True while the skeleton covers the list. Each path that hides it clears this first, so
     * hide() runs once per show.
     */
    private boolean skeletonShowing;

    private com.ethanhua.skeleton.SkeletonScreen skeletonScreen;

    /**
     * Views looked up by id through findCachedView(), emptied in onDestroyView() so views of a
     * destroyed layout are not handed out again.
     */
    private HashMap cachedViews;

    private RecommendAdapter adapter;

    /**
     * Label id from the "data" argument. It is null when the fragment has no arguments, and then
     * loadSmallVideoList() does nothing.
     */
    private Long dataId;

    /**
     * Timeline cursor for the next request. 0 asks for the first page, and each successful
     * response replaces it with page.getTimeline().
     */
    private Long lastCreatedAt = 0L;

    /**
     * Stays true until the first successful page arrives, so the skeleton is only shown for the
     * initial load.
     */
    private boolean firstPage = true;

    @Override
    public void onReload() {
        // The cursor is reset before the request so a reload starts from the first page instead of
        // continuing after the last one.
        this.lastCreatedAt = 0L;
        this.loadSmallVideoList();
        super.onReload();
    }

    @Override
    public void onApiException(ApiException e) {
        super.onApiException(e);
        if (this.skeletonShowing) {
            this.skeletonShowing = false;
            com.ethanhua.skeleton.SkeletonScreen screen = this.skeletonScreen;
            if (screen != null) {
                screen.hide();
            }
        }

        // The empty view is only set when nothing has been loaded, so a failed load-more leaves
        // the existing rows on screen.
        Collection data = this.adapter != null ? this.adapter.getData() : null;
        if (data == null || data.isEmpty()) {
            RefreshView.RefreshViewDefaults.setEmptyView(this, this.adapter, 0, 2, null);
        }

    }

    @Override
    public void onDestroyView() {
        this.skeletonScreen = null;
        // Pairs with register(this) in onLazyInitialize(). The cache is cleared after super so
        // later lookups go to the new layout.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Runs on the main thread because it changes adapter items and redraws the list. Action 1 sets
     * the dig flag and any other action sets the bury flag; turning one on turns the other off.
     * Example: digCount 5, isBury true, buryCount 2, action 1 with result true gives isDig true,
     * digCount 6, isBury false, buryCount 1. Every item with the post id is updated, not only the
     * first.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onPostZanCaiChangeEvent(PostZanCaiChangeEvent event) {
        Iterable items = this.adapter != null ? this.adapter.getData() : null;
        if (items != null) {
            for (Object item : items) {
                RecommendBean.ListBean bean = (RecommendBean.ListBean) item;
                if (bean == null) {
                    continue;
                }
                long id = bean.getId();
                Long postId = event.getPostId();
                // An event with a null post id matches no item.
                if (postId == null || id != postId.longValue()) {
                    continue;
                }

                if (event.getAction() == 1) {
                    bean.setIsDig(event.getResult());
                    if (event.getResult()) {
                        bean.setDigCount(bean.getDigCount() + 1L);
                        if (bean.isIsBury()) {
                            bean.setIsBury(false);
                            bean.setBuryCount(bean.getBuryCount() - 1L);
                        }
                    } else {
                        bean.setDigCount(bean.getDigCount() - 1L);
                    }
                } else {
                    bean.setIsBury(event.getResult());
                    if (event.getResult()) {
                        bean.setBuryCount(bean.getBuryCount() + 1L);
                        if (bean.isIsDig()) {
                            bean.setIsDig(false);
                            bean.setDigCount(bean.getDigCount() - 1L);
                        }
                    } else {
                        bean.setBuryCount(bean.getBuryCount() - 1L);
                    }
                }
            }
        }

        RecyclerView.Adapter listAdapter = this.adapter;
        if (listAdapter != null) {
            // The whole list is redrawn, even when no item matched.
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLazyInitialize() {
        EventBus.getDefault().register(this);
        Bundle args = this.getArguments();
        // Without arguments dataId stays null, and no list request is ever made.
        this.dataId = args != null ? args.getLong("data", 0L) : null;
        this.reset();
        ((RecyclerView) this.findCachedView(R.id.mRecyclerView))
                .addItemDecoration(new GridOffsetItemDecoration(2, DisplayUtil.dip2px(this.getContext(), 7.0F), true));
        this.refresh();
        this.adapter = new RecommendAdapter();
        if (this.adapter != null) {
            this.adapter.setFragment(this);
        }

        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.mRecyclerView);
        recyclerView.setAdapter(this.adapter);
        if (this.adapter != null) {
            // On mLayoutZan, a dug item gets unDig and any other item gets addDig. userId is null
            // when the item has no user. Elements that are not ListBean are ignored.
            // The cover opens the video (the adapter registers only the like views).
            this.adapter.addChildClickViewIds(R.id.main_image);
            this.adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View childView, int position) {
                    Object element;
                    RecommendBean.ListBean item;
                    switch (childView.getId()) {
                        case R.id.img_icon_like:
                        case R.id.like_count:
                            // getOrNull gives null for a position outside the data, so such a
                            // click is ignored, as is any element that is not a ListBean.
                            element = CollectionsKt.getOrNull(adapter.getData(), position);
                            if (!(element instanceof RecommendBean.ListBean)) {
                                element = null;
                            }

                            item = (RecommendBean.ListBean) element;
                            if (item != null) {
                                if (item.isIsDig()) {
                                    ZanCaiViewModel viewModel = SmallVideoFragment.this.getZanCaiViewModel();
                                    Long postId = item.getId();
                                    UserBean user = item.getUser();
                                    Long userId;
                                    if (user != null) {
                                        userId = user.getId();
                                    } else {
                                        userId = null;
                                    }

                                    viewModel.unDig(new PostZanBean(1, postId, userId, 1));
                                } else {
                                    ZanCaiViewModel viewModel = SmallVideoFragment.this.getZanCaiViewModel();
                                    Long postId = item.getId();
                                    UserBean user = item.getUser();
                                    Long userId;
                                    if (user != null) {
                                        userId = user.getId();
                                    } else {
                                        userId = null;
                                    }

                                    viewModel.addDig(new PostZanBean(1, postId, userId, 1));
                                }
                            }
                            break;
                        case R.id.main_image:
                            element = CollectionsKt.getOrNull(adapter.getData(), position);
                            if (!(element instanceof RecommendBean.ListBean)) {
                                element = null;
                            }

                            item = (RecommendBean.ListBean) element;
                            if (item != null) {
                                // Opens the video screen with the clicked item itself.
                                SmallVideoActivity.Launcher.start(SmallVideoFragment.this.getContext(), item);
                            }
                    }

                }
            });
        }

    }

    @Override
    protected void onLazyLoad() {
        // Only the first load shows the skeleton; later lazy loads fetch without it.
        if (this.firstPage) {
            this.showSkeleton();
        }

        this.loadSmallVideoList();
    }

    @Override
    public void onEmptyClick() {
        // After the base handling, a skeleton that is still showing is hidden.
        super.onEmptyClick();
        if (this.skeletonShowing) {
            this.skeletonShowing = false;
            com.ethanhua.skeleton.SkeletonScreen screen = this.skeletonScreen;
            if (screen != null) {
                screen.hide();
            }
        }

    }

    private final ZanCaiViewModel getZanCaiViewModel() {
        return (ZanCaiViewModel) this.zanCaiViewModel.getValue();
    }

    private final LabelsViewModel getLabelViewModel() {
        return (LabelsViewModel) this.labelViewModel.getValue();
    }

    /**
     * Requests the page after lastCreatedAt, ordered by "created_at", for the label id. The result
     * does not come back here but through the observer set up in LabelViewModelLazy.
     */
    private final void loadSmallVideoList() {
        Long id = this.dataId;
        if (id != null) {
            long dataId = id.longValue();
            LabelsViewModel viewModel = this.getLabelViewModel();
            Long createdAt = this.lastCreatedAt;
            // lastCreatedAt must be non-null when a request starts.
            if (createdAt == null) {
                throw new NullPointerException();
            }

            viewModel.getSmallVideoList(dataId, "created_at", createdAt.longValue());
        }
    }

    /**
     * Covers the list with two shimmering copies of view_video_card_skeleton bound over the real
     * adapter, with a 1200 ms duration. The returned screen is kept so the error, empty-click and
     * success paths can hide it.
     */
    private final void showSkeleton() {
        this.skeletonShowing = true;
        com.ethanhua.skeleton.RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind((RecyclerView) this.findCachedView(R.id.mRecyclerView));
        builder.adapter(this.adapter);
        builder.shimmer(true);
        builder.angle(0);
        builder.color(R.color.color_f7f7f7);
        builder.frozen(true);
        builder.duration(1200);
        builder.count(2);
        builder.load(R.layout.view_video_card_skeleton);
        this.skeletonScreen = builder.show();
    }

    /**
     * Builds the LabelsViewModel on first use and observes its small-video LiveData with the
     * fragment as lifecycle owner. Because of this, the first getLabelViewModel() call is also
     * what starts result delivery.
     */
    private final class LabelViewModelLazy extends Lambda<LabelsViewModel> implements Function0<LabelsViewModel> {

        @Override
        public final LabelsViewModel invoke() {
            LabelsViewModel labelsViewModel = (LabelsViewModel) SmallVideoFragment.this.createViewModel(LabelsViewModel.class);
            labelsViewModel.getSmallVideoListLiveData().observe(SmallVideoFragment.this, new Observer<BaseResponse<TimeLinePage<RecommendBean.ListBean>>>() {
                @Override
                public final void onChanged(BaseResponse<TimeLinePage<RecommendBean.ListBean>> response) {
                    if (response.isSuccess() && response.getData() != null && response != null) {
                        TimeLinePage<RecommendBean.ListBean> page = response.getData();
                        if (page != null) {
                            RefreshFragmentV2 refreshFragment = SmallVideoFragment.this;
                            // hasNext must be present; it is handed to the refresh base class as
                            // the page state.
                            Integer hasNext = page.getHasNext();
                            if (hasNext == null) {
                                throw new NullPointerException();
                            }
                            refreshFragment.setCurrentPage(hasNext);
                            // Stored as the cursor for the next loadSmallVideoList() call.
                            SmallVideoFragment.this.lastCreatedAt = page.getTimeline();
                            if (SmallVideoFragment.this.firstPage) {
                                SmallVideoFragment.this.firstPage = false;
                            }
                            if (SmallVideoFragment.this.skeletonShowing) {
                                SmallVideoFragment.this.skeletonShowing = false;
                                com.ethanhua.skeleton.SkeletonScreen screen = SmallVideoFragment.this.skeletonScreen;
                                if (screen != null) {
                                    screen.hide();
                                }
                            }

                            SmallVideoFragment fragment = SmallVideoFragment.this;
                            // The base class receives the adapter together with this page's rows.
                            RefreshView.RefreshViewDefaults.setLoadMore(fragment, fragment.adapter, page.getList(), 0, 4, null);
                        }
                    }
                }
            });
            return labelsViewModel;
        }

        LabelViewModelLazy() {
            super(0);
        }
    }

    /**
     * Creates ZanCaiViewModel on first use, without attaching any observer.
     */
    private final class ZanCaiViewModelLazy extends Lambda<ZanCaiViewModel> implements Function0<ZanCaiViewModel> {

        @Override
        public final ZanCaiViewModel invoke() {
            ZanCaiViewModel viewModel = SmallVideoFragment.this.createViewModel(ZanCaiViewModel.class);
            return viewModel;
        }

        ZanCaiViewModelLazy() {
            super(0);
        }
    }

    /**
     * Both view models are only wrapped here; each is created when its getValue() is first called.
     */
    public SmallVideoFragment() {
        this.zanCaiViewModel = LazyKt.lazy(new ZanCaiViewModelLazy());
        this.labelViewModel = LazyKt.lazy(new LabelViewModelLazy());
    }

    /**
     * Looks the id up in the cache, then in the current root view, storing what it finds. While
     * getView() is null it returns null and caches nothing.
     */
    public View findCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_video;
    }

    public static final SmallVideoFragment.Companion Companion = new SmallVideoFragment.Companion(null);

    public static final SmallVideoFragment newInstance(Long dataId) {
        return Companion.newInstance(dataId);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Passes the label id as the "data" argument that onLazyInitialize() reads back.
         */
        public final SmallVideoFragment newInstance(Long dataId) {
            SmallVideoFragment fragment = new SmallVideoFragment();
            fragment.setArguments(androidx.core.os.BundleKt.bundleOf(TuplesKt.to("data", dataId)));
            return fragment;
        }

    }
}
