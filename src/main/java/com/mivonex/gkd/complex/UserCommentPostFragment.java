/*
 * Shows a paged list of one user's posts and comments and keeps it in step with likes, favorites,
 * deletions and shares. onLazyInitialize reads the user id from the arguments and wires the
 * RecyclerView to a lazily built adapter. It then creates a CommentFeed bound to the fragment
 * lifecycle, registers it with DataShareManager under a key built from the user id, and observes
 * its page and error data; loadData then starts or stops the feed. Some view models attach
 * observers when first read, to remove deleted rows or show a toast. EventBus handlers patch
 * matching rows in place, and onDestroyView unregisters the key and the subscriber.
 */
package com.mivonex.gkd.complex;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.network.ApiException;
import com.example.baselibrary.utils.ToastUtils;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.base.ErrorBean;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.ShareEntity;
import com.mivonex.gkd.bean.home.PostCollectionBean;
import com.mivonex.gkd.bean.home.PostShareBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.complex.adapter.UserCommentPostAdapter;
import com.mivonex.gkd.complex.feed.CommentFeed;
import com.mivonex.gkd.complex.feed.DataShareManager;
import com.mivonex.gkd.complex.feed.TimelineViewModel;
import com.mivonex.gkd.dataGather.event.GatherEventBean;
import com.mivonex.gkd.dataGather.event.ShareGatherEvent;
import com.mivonex.gkd.event.CommentZanCaiChangeEvent;
import com.mivonex.gkd.event.ItemChangeEvent;
import com.mivonex.gkd.event.PostFavoriteChangeEvent;
import com.mivonex.gkd.event.PostShareChangeEvent;
import com.mivonex.gkd.postcontent.DeleteUserCommentViewModel;
import com.mivonex.gkd.postcontent.FavoriteViewModel;
import com.mivonex.gkd.postcontent.ZanCaiViewModel;
import com.mivonex.gkd.viewmodel.ShareViewModel;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.my.dialog.ShareDialogFragment;
import com.mivonex.gkd.ui.report.ReportDialogFragment;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.ClipboardUtils;
import com.mivonex.gkd.utils.NumberUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UserCommentPostFragment extends RefreshFragmentV2<BasePresenter> {
    /**
     * Feed for this list; null until onLazyInitialize creates it, so loadData does nothing before
     * then.
     */
    private CommentFeed presenter2;
    private final Lazy zanCaiViewModel$delegate;
    private final Lazy deleteUserCommentViewModel$delegate;
    private final Lazy userCommentPostAdapter$delegate;
    private final Lazy mLayoutManager$delegate;
    private final Lazy shareViewModel$delegate;
    private final Lazy favoriteViewModel$delegate;
    /**
     * Cache for _$_findCachedViewById, keyed by view id; created on first lookup and emptied by
     * clearViewCache.
     */
    private HashMap _$_findViewCache;
    /**
     * Key from DataShareManager.createKey. ItemChangeEvent is handled only when its unique name
     * equals this key, and onDestroyView unregisters under it.
     */
    private String uniqueName;
    /**
     * Profile user id read from the "user_id" argument. CommentAdapterFactory compares it with the
     * stored user, and it becomes the feed's cursor.
     */
    private Long userId;
    static final KProperty[] $$delegatedProperties;
    public static final Factory Companion;

    static {
        // Indexes 0 to 5 match the getters below in order: ZanCaiViewModel,
        // DeleteUserCommentViewModel, adapter, layout manager, ShareViewModel, FavoriteViewModel.
        KProperty[] properties = new KProperty[6];
        PropertyReference1Impl zanCaiViewModel = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UserCommentPostFragment.class), "zanCaiViewModel",
                "getZanCaiViewModel()Lcom/mivonex/gkd/postcontent/ZanCaiViewModel;");
        Reflection.property1(zanCaiViewModel);
        properties[0] = zanCaiViewModel;
        PropertyReference1Impl deleteUserCommentViewModel = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UserCommentPostFragment.class), "deleteUserCommentViewModel",
                "getDeleteUserCommentViewModel()Lcom/mivonex/gkd/postcontent/DeleteUserCommentViewModel;");
        Reflection.property1(deleteUserCommentViewModel);
        properties[1] = deleteUserCommentViewModel;
        PropertyReference1Impl userCommentPostAdapter = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UserCommentPostFragment.class), "userCommentPostAdapter",
                "getUserCommentPostAdapter()Lcom/mivonex/gkd/complex/adapter/UserCommentPostAdapter;");
        Reflection.property1(userCommentPostAdapter);
        properties[2] = userCommentPostAdapter;
        PropertyReference1Impl mLayoutManager = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UserCommentPostFragment.class), "mLayoutManager",
                "getMLayoutManager()Landroidx/recyclerview/widget/LinearLayoutManager;");
        Reflection.property1(mLayoutManager);
        properties[3] = mLayoutManager;
        PropertyReference1Impl shareViewModel = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UserCommentPostFragment.class), "shareViewModel",
                "getShareViewModel()Lcom/mivonex/gkd/viewmodel/ShareViewModel;");
        Reflection.property1(shareViewModel);
        properties[4] = shareViewModel;
        PropertyReference1Impl favoriteViewModel = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UserCommentPostFragment.class), "favoriteViewModel",
                "getFavoriteViewModel()Lcom/mivonex/gkd/postcontent/FavoriteViewModel;");
        Reflection.property1(favoriteViewModel);
        properties[5] = favoriteViewModel;
        $$delegatedProperties = properties;
        Companion = new Factory(null);
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Stores l under "user_id". onLazyInitialize reads it back with getLong, which yields 0
         * when the key holds no long value.
         */
        public final UserCommentPostFragment newInstance(Long l) {
            UserCommentPostFragment userCommentPostFragment = new UserCommentPostFragment();
            userCommentPostFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("user_id", l)));
            return userCommentPostFragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Every member below is a Kotlin Lazy, so nothing is built until first read. The layout
     * manager calls requireContext, so it must first be read while the fragment is attached.
     */
    public UserCommentPostFragment() {
        final class PresenterFactory extends Lambda<ZanCaiViewModel> implements Function0<ZanCaiViewModel> {
            PresenterFactory() {
                super(0);
            }

            @Override
            public final ZanCaiViewModel invoke() {
                return UserCommentPostFragment.this.createViewModel(ZanCaiViewModel.class);
            }
        }
        this.zanCaiViewModel$delegate = LazyKt.lazy(new PresenterFactory());
        final class DeleteViewModelFactory extends Lambda<DeleteUserCommentViewModel> implements Function0<DeleteUserCommentViewModel> {
            DeleteViewModelFactory() {
                super(0);
            }

            @Override
            public final DeleteUserCommentViewModel invoke() {
                DeleteUserCommentViewModel viewModel = UserCommentPostFragment.this.createViewModel(DeleteUserCommentViewModel.class);
                // Observers are added once, when the view model is first read, with this fragment
                // as lifecycle owner.
                viewModel.getResultLiveData().observe(UserCommentPostFragment.this, new Observer<BaseResponse<Long>>() {
                    @Override
                    public final void onChanged(BaseResponse<Long> response) {
                        // Removes the first row whose post id equals the returned id. The return
                        // right after remove is needed: size was read before the loop, and remove
                        // shortens the list, so going on would index past its end.
                        if (response.isSuccess() && response.getData() != null) {
                            int size = UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this).getData().size();
                            for (int i = 0; i < size; i++) {
                                ComplexBean bean = (ComplexBean) UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this)
                                        .getData().get(i);
                                Long data = response.getData();
                                RecommendBean.ListBean post = bean.getPost();
                                if (Intrinsics.areEqual(data, post != null ? Long.valueOf(post.getId()) : null)) {
                                    UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this).remove(bean);
                                    return;
                                }
                            }
                        }
                    }
                });
                // Same removal as for comments, driven by reply deletion results.
                viewModel.getDeleteReplyLiveData().observe(UserCommentPostFragment.this, new Observer<BaseResponse<Long>>() {
                    @Override
                    public final void onChanged(BaseResponse<Long> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            int size = UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this).getData().size();
                            for (int i = 0; i < size; i++) {
                                ComplexBean bean = (ComplexBean) UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this)
                                        .getData().get(i);
                                Long data = response.getData();
                                RecommendBean.ListBean post = bean.getPost();
                                if (Intrinsics.areEqual(data, post != null ? Long.valueOf(post.getId()) : null)) {
                                    UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this).remove(bean);
                                    return;
                                }
                            }
                        }
                    }
                });
                return viewModel;
            }
        }
        this.deleteUserCommentViewModel$delegate = LazyKt.lazy(new DeleteViewModelFactory());
        // The adapter's owner flag depends on userId, so this lazy must not be read before
        // onLazyInitialize assigns userId.
        this.userCommentPostAdapter$delegate = LazyKt.lazy(new CommentAdapterFactory(this));
        final class LayoutManagerFactory extends Lambda<LinearLayoutManager> implements Function0<LinearLayoutManager> {
            LayoutManagerFactory() {
                super(0);
            }

            @Override
            public final LinearLayoutManager invoke() {
                return new LinearLayoutManager(UserCommentPostFragment.this.requireContext());
            }
        }
        this.mLayoutManager$delegate = LazyKt.lazy(new LayoutManagerFactory());
        final class ShareViewModelFactory extends Lambda<ShareViewModel> implements Function0<ShareViewModel> {
            ShareViewModelFactory() {
                super(0);
            }

            @Override
            public final ShareViewModel invoke() {
                return UserCommentPostFragment.this.createViewModel(ShareViewModel.class);
            }
        }
        this.shareViewModel$delegate = LazyKt.lazy(new ShareViewModelFactory());
        final class FavoriteViewModelFactory extends Lambda<FavoriteViewModel> implements Function0<FavoriteViewModel> {
            FavoriteViewModelFactory() {
                super(0);
            }

            @Override
            public final FavoriteViewModel invoke() {
                FavoriteViewModel viewModel = UserCommentPostFragment.this.createViewModel(FavoriteViewModel.class);
                // Only a false result shows the cancelled toast; a true result is silent here.
                viewModel.getFavoriteResultLiveData().observe(UserCommentPostFragment.this, new Observer<Boolean>() {
                    @Override
                    public final void onChanged(Boolean favorite) {
                        Intrinsics.checkExpressionValueIsNotNull(favorite, "favorite");
                        if (!favorite) {
                            ToastUtils.Companion.showShort(UserCommentPostFragment.this.getString(R.string.gkd_collected_cancel));
                        }
                    }
                });
                return viewModel;
            }
        }
        this.favoriteViewModel$delegate = LazyKt.lazy(new FavoriteViewModelFactory());
    }

    /**
     * Static accessors let ItemChildClickListener and CommentAdapterFactory reach private members;
     * reading a lazy through them builds it on first use.
     */
    public static final DeleteUserCommentViewModel getDeleteViewModelOf(UserCommentPostFragment fragment) {
        return fragment.getDeleteUserCommentViewModel();
    }

    public static final FavoriteViewModel getFavoriteViewModelOf(UserCommentPostFragment fragment) {
        return fragment.getFavoriteViewModel();
    }

    public static final ShareViewModel getShareViewModelOf(UserCommentPostFragment fragment) {
        return fragment.getShareViewModel();
    }

    public static final UserCommentPostAdapter getAdapterOf(UserCommentPostFragment fragment) {
        return fragment.getUserCommentPostAdapter();
    }

    public static final Long getUserIdOf(UserCommentPostFragment fragment) {
        return fragment.userId;
    }

    public static final ZanCaiViewModel getPresenterOf(UserCommentPostFragment fragment) {
        return fragment.getZanCaiViewModel();
    }

    public static final void openVideoDetailOf(UserCommentPostFragment fragment, int position) {
        fragment.openVideoDetail(position);
    }

    /**
     * Returns the lazily built view model; the first call also attaches its two result observers.
     */
    private final DeleteUserCommentViewModel getDeleteUserCommentViewModel() {
        Lazy delegate = this.deleteUserCommentViewModel$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (DeleteUserCommentViewModel) delegate.getValue();
    }

    /**
     * The first call also attaches the favorite result observer.
     */
    private final FavoriteViewModel getFavoriteViewModel() {
        Lazy delegate = this.favoriteViewModel$delegate;
        KProperty kProperty = $$delegatedProperties[5];
        return (FavoriteViewModel) delegate.getValue();
    }

    private final LinearLayoutManager getMLayoutManager() {
        Lazy delegate = this.mLayoutManager$delegate;
        KProperty kProperty = $$delegatedProperties[3];
        return (LinearLayoutManager) delegate.getValue();
    }

    private final ShareViewModel getShareViewModel() {
        Lazy delegate = this.shareViewModel$delegate;
        KProperty kProperty = $$delegatedProperties[4];
        return (ShareViewModel) delegate.getValue();
    }

    private final UserCommentPostAdapter getUserCommentPostAdapter() {
        Lazy delegate = this.userCommentPostAdapter$delegate;
        KProperty kProperty = $$delegatedProperties[2];
        return (UserCommentPostAdapter) delegate.getValue();
    }

    private final ZanCaiViewModel getZanCaiViewModel() {
        Lazy delegate = this.zanCaiViewModel$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (ZanCaiViewModel) delegate.getValue();
    }

    /**
     * Returns a cached view for id, or looks it up under the root view and caches the result.
     * Before the view exists, it returns null and caches nothing. A null lookup is stored, but get
     * then returns null, so the next call searches again.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        view = rootView.findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_comment_post;
    }

    @Override
    protected void onLazyLoad() {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCommentZanCaiChangeEvent(CommentZanCaiChangeEvent commentZanCaiChangeEvent) {
        Intrinsics.checkParameterIsNotNull(commentZanCaiChangeEvent, "event");
        int size = getUserCommentPostAdapter().getData().size();
        for (int i = 0; i < size; i++) {
            ComplexBean item = CollectionsKt.getOrNull(getUserCommentPostAdapter().getData(), i);
            RecommendBean.ListBean post = item != null ? item.getPost() : null;
            if (Intrinsics.areEqual(post != null ? post.getId() : null, commentZanCaiChangeEvent.getCommentId())) {
                // Example: a like with result true on a post with 5 likes that was buried with 2
                // buries ends at 6 likes, not buried, 1 bury. A like with result false only lowers
                // the like count by one.
                if (commentZanCaiChangeEvent.getAction() == 1) {
                    if (post != null) {
                        post.setIsDig(commentZanCaiChangeEvent.getResult());
                    }
                    if (commentZanCaiChangeEvent.getResult()) {
                        if (post != null) {
                            post.setDigCount(post.getDigCount() + 1);
                        }
                        if (post.isIsBury()) {
                            post.setIsBury(false);
                            post.setBuryCount(post.getBuryCount() - 1);
                        }
                    } else if (post != null) {
                        post.setDigCount(post.getDigCount() - 1);
                    }
                } else {
                    if (post != null) {
                        post.setIsBury(commentZanCaiChangeEvent.getResult());
                    }
                    // Bury mirrors like: result true adds a bury and, if the post was liked,
                    // clears that and removes one like; result false only removes one bury.
                    if (commentZanCaiChangeEvent.getResult()) {
                        if (post != null) {
                            post.setBuryCount(post.getBuryCount() + 1);
                        }
                        if (post != null && true == post.isIsDig()) {
                            post.setIsDig(false);
                            post.setDigCount(post.getDigCount() - 1);
                        }
                    } else if (post != null) {
                        post.setBuryCount(post.getBuryCount() - 1);
                    }
                }
                // The adapter position adds header rows to the data index, so index 2 with one
                // header refreshes position 3. The return stops at the first match.
                getUserCommentPostAdapter().notifyItemChanged(i + getUserCommentPostAdapter().getHeaderLayoutCount());
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPostFavoriteChangeEvent(PostFavoriteChangeEvent postFavoriteChangeEvent) {
        // Sets the favorite flag on the item of every row whose item id equals the event's post
        // id. No row is refreshed through the adapter here.
        for (ComplexBean bean : getUserCommentPostAdapter().getData()) {
            RecommendBean.ListBean item = bean.getPost() != null ? bean.getPost().getItem() : null;
            if (item != null && Intrinsics.areEqual(Long.valueOf(item.getId()), postFavoriteChangeEvent.getPostId())) {
                item.setIsFavorite(postFavoriteChangeEvent.isFavorite());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // remove2 and unregister run before super.onDestroyView. uniqueName is set by initialize;
        // if it is null, neither runs.
        DataShareManager instanceLazy = DataShareManager.getInstance();
        if (this.uniqueName != null) {
            instanceLazy.unregister(this.uniqueName);
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        // Cleared after super, so views of the destroyed hierarchy are not returned from the cache
        // for a later view.
        clearViewCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onItemChangeEvent(ItemChangeEvent itemChangeEvent) {
        Intrinsics.checkParameterIsNotNull(itemChangeEvent, "event");
        // Events for other lists carry a different unique name and are ignored.
        if (Intrinsics.areEqual(this.uniqueName, itemChangeEvent.getUniqueName())) {
            Integer findItemPosition = findItemPosition(itemChangeEvent.getBean());
            if (findItemPosition != null) {
                int intValue = findItemPosition.intValue();
                // findItemPosition already includes headers, so it uses the same adapter positions
                // the layout manager reports.
                int findFirstCompletelyVisibleItemPosition = getMLayoutManager().findFirstCompletelyVisibleItemPosition();
                int findLastCompletelyVisibleItemPosition = getMLayoutManager().findLastCompletelyVisibleItemPosition();
                // Scrolls only when the row is not fully visible. For example, with rows 3 to 7
                // fully shown, a target of 9 is scrolled to with a 120-pixel offset.
                if (intValue >= 0 && (findFirstCompletelyVisibleItemPosition > intValue || findLastCompletelyVisibleItemPosition < intValue)) {
                    getMLayoutManager().scrollToPositionWithOffset(intValue, 120);
                }
                // Close to the end of the list: load the next page early.
                if (getUserCommentPostAdapter().getItemCount() - intValue <= 3 && getUserCommentPostAdapter().getLoadMoreModule().isEnableLoadMore()) {
                    // Example: with 20 adapter items and the row at 17, 20 - 17 = 3 starts
                    // loading, but only while load more is enabled.
                    getUserCommentPostAdapter().getLoadMoreModule().loadMoreToLoading();
                }
            }
        }
    }

    @Override
    protected void onLazyInitialize() {
        // Registers the @Subscribe handlers; onDestroyView unregisters only when uniqueName was
        // set.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        // This must come before the adapter is first read below, since CommentAdapterFactory
        // compares this id with the stored user.
        this.userId = arguments != null ? Long.valueOf(arguments.getLong("user_id")) : null;
        refresh();
        reset();
        // If the view does not exist yet, the lookup returns null and the layout manager and
        // adapter are not attached.
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(getMLayoutManager());
        }
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(getUserCommentPostAdapter());
        }
        setEmptyAdapter(getUserCommentPostAdapter());
        // String.valueOf gives "null" for a null userId, so a key is still requested.
        this.uniqueName = DataShareManager.getInstance().createKey(String.valueOf(this.userId));
        CommentFeed commentFeed = new CommentFeed();
        this.presenter2 = commentFeed;
        if (commentFeed != null) {
            Lifecycle lifecycle = getLifecycle();
            Intrinsics.checkExpressionValueIsNotNull(lifecycle, "lifecycle");
            commentFeed.bindLifecycle(lifecycle);
        }
        // The feed is used through its TimelineViewModel type here; the cursor is the profile user
        // id, with an empty token.
        TimelineViewModel commentFeed3 = this.presenter2;
        if (commentFeed3 != null) {
            commentFeed3.setCursorAndToken(this.userId, "");
        }
        DataShareManager instanceLazy = DataShareManager.getInstance();
        String str = this.uniqueName;
        // createKey's result is checked here, and a null key throws NullPointerException;
        // presenter2 was assigned just above.
        if (str == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        CommentFeed commentFeed4 = this.presenter2;
        if (commentFeed4 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The feed stays registered under the key until onDestroyView unregisters it.
        instanceLazy.register(str, commentFeed4);
        TimelineViewModel feedViewModel2 = this.presenter2;
        if (feedViewModel2 != null) {
            LiveData errorData = feedViewModel2.getErrorData();
            if (errorData != null) {
                errorData.observe(this, new Observer<ErrorBean>() {
                    @Override
                    public final void onChanged(ErrorBean bean) {
                        // An error without a throwable is wrapped in an ApiException built from
                        // the ErrorBean, so showError always gets a Throwable. The refresh is
                        // finished in both cases.
                        Throwable throwable = bean.getThrowable();
                        Throwable error = throwable == null ? new ApiException(bean) : throwable;
                        UserCommentPostFragment.this.showError(error);
                        UserCommentPostFragment.this.finishRefresh();
                    }
                });
            }
        }
        TimelineViewModel feedViewModel22 = this.presenter2;
        if (feedViewModel22 != null) {
            LiveData pageLiveData = feedViewModel22.getPageLiveData();
            if (pageLiveData != null) {
                pageLiveData.observe(this, new Observer<TimeLinePage<ComplexBean>>() {
                    @Override
                    public final void onChanged(TimeLinePage<ComplexBean> page) {
                        // A non-null hasNext value is passed to setCurrentPage before the page
                        // list goes to setLoadMore. finishRefresh then ends the refresh state.
                        Number hasNext = page.getHasNext();
                        if (hasNext != null) {
                            int intValue = hasNext.intValue();
                            UserCommentPostFragment.this.setCurrentPage(Integer.valueOf(intValue));
                        }
                        UserCommentPostFragment fragment = UserCommentPostFragment.this;
                        RefreshView.RefreshViewDefaults.setLoadMore(fragment, UserCommentPostFragment.getAdapterOf(fragment), page.getList(),
                                0, 4, null);
                        UserCommentPostFragment.this.finishRefresh();
                    }
                });
            }
        }
    }

    @Override
    public void loadData() {
        // While a load is running, the feed's onDestroy is called instead of onCreate; with no
        // feed yet, both branches do nothing.
        if (isLoading()) {
            CommentFeed commentFeed = this.presenter2;
            if (commentFeed != null) {
                commentFeed.onDestroy();
                return;
            }
            return;
        }
        CommentFeed commentFeed2 = this.presenter2;
        if (commentFeed2 != null) {
            commentFeed2.onCreate();
        }
    }

    /**
     * position is a data index. An index out of range, or a row without a post item, opens nothing. The
     * detail screen receives the post's item, not the post itself.
     */
    private final void openVideoDetail(int position) {
        ComplexBean bean = CollectionsKt.getOrNull(getUserCommentPostAdapter().getData(), position);
        RecommendBean.ListBean listBean = null;
        RecommendBean.ListBean post = bean != null ? bean.getPost() : null;
        if (post != null) {
            listBean = post.getItem();
        }
        if (listBean != null) {
            VideoDetailV3Activity.Companion.start(
                    requireActivity(),
                    listBean,
                    -1L,
                    true,
                    false,
                    0,
                    true,
                    null,
                    null);
        }
    }

    /**
     * Finds the row whose post has the same uniqueCode and returns its adapter position, the data
     * index plus the header count; index 4 with one header gives 5. Returns null for a null bean
     * or no match. Two null codes compare equal, so a bean without a code matches the first row
     * whose post or code is null.
     */
    private final Integer findItemPosition(RecommendBean.ListBean listBean) {
        if (listBean == null) {
            return null;
        }
        Iterable iterable = getUserCommentPostAdapter().getData();
        int i = 0;
        for (ComplexBean complexBean : (Iterable<ComplexBean>) iterable) {
            String uniqueCode = listBean.getUniqueCode();
            RecommendBean.ListBean post = complexBean.getPost();
            if (Intrinsics.areEqual(uniqueCode, post != null ? post.getUniqueCode() : null)) {
                return i + getUserCommentPostAdapter().getHeaderLayoutCount();
            }
            i++;
        }
        return null;
    }

    /**
     * position is a data index, and users failing isVip are sent to login instead. The share
     * entity and every id sent come from the post's item, while the displayed share count is kept
     * on the post itself.
     */
    public final void showShareDialog(int position, View childView) {
        Intrinsics.checkParameterIsNotNull(childView, "childView");
        if (!AppPreferences.isVip()) {
            LoginActivity.Companion.start(requireContext());
            return;
        }
        ComplexBean bean = CollectionsKt.getOrNull(getUserCommentPostAdapter().getData(), position);
        RecommendBean.ListBean post = bean != null ? bean.getPost() : null;
        if (post != null) {
            RecommendBean.ListBean item = post.getItem();
            if (item != null) {
                ShareEntity shareEntity = new ShareEntity("POST", item.getId(), item.isIsFavorite());
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.ShareDialogFragmentFactory.newInstance(shareEntity);
                FragmentManager childFragmentManager = getChildFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
                // The listener is set after show. It runs when the dialog reports an action,
                // reading item and the row at position at that time.
                shareDialogFragment.show(childFragmentManager, "share");
                shareDialogFragment.setOnItemClickListener(new ShareDialogFragment.ShareActionListener() {
                    @Override
                    public void onAction(String index, String shareUrl) {
                        Intrinsics.checkParameterIsNotNull(index, "index");
                        Intrinsics.checkParameterIsNotNull(shareUrl, "shareUrl");
                        switch (index) {
                            case "collection":
                                {
                                    // Chooses by the item's favorite flag at click time: a
                                    // favorited item is removed by id, any other is added with a
                                    // PostCollectionBean.
                                    if (item.isIsFavorite()) {
                                        FavoriteViewModel favoriteViewModel = UserCommentPostFragment.getFavoriteViewModelOf(UserCommentPostFragment.this);
                                        if (favoriteViewModel != null) {
                                            favoriteViewModel.removeFavorite(Long.valueOf(item.getId()));
                                        }
                                        break;
                                    }
                                    FavoriteViewModel favoriteViewModel = UserCommentPostFragment.getFavoriteViewModelOf(UserCommentPostFragment.this);
                                    if (favoriteViewModel != null) {
                                        Long postId = item.getId();
                                        favoriteViewModel.addFavorite(new PostCollectionBean(postId));
                                    }
                                    break;
                                }
                            case "report":
                                {
                                    String postId = String.valueOf(item.getId());
                                    // The report dialog gets the item id as a string and "1",
                                    // carries a gather event, and is shown in the child fragment
                                    // manager.
                                    ReportDialogFragment reportDialogFragment = ReportDialogFragment.Companion.newInstance(postId, "1");
                                    reportDialogFragment.setGatherEvent(new GatherEventBean("userPage", postId, 4));
                                    FragmentManager reportFragmentManager = UserCommentPostFragment.this.getChildFragmentManager();
                                    Intrinsics.checkExpressionValueIsNotNull(reportFragmentManager, "childFragmentManager");
                                    reportDialogFragment.show(reportFragmentManager, "report_content");
                                    break;
                                }
                            case "copy":
                                {
                                    // Posts the share gather event before any count is changed.
                                    EventBus eventBus = EventBus.getDefault();
                                    String postId = String.valueOf(item.getId());
                                    GatherEventBean gatherEventBean = new GatherEventBean("userPage", postId, 4);
                                    eventBus.post(new ShareGatherEvent(gatherEventBean));
                                    TextView tvShareCount = (TextView) childView.findViewById(R.id.tv_post_share);
                                    // If the row at position still has a post, its share count
                                    // goes up by one, so 9 becomes 10.
                                    ComplexBean clickedBean = UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this).getItemOrNull(position);
                                    if (clickedBean != null) {
                                        RecommendBean.ListBean clickedPost = clickedBean.getPost();
                                        if (clickedPost != null) {
                                            ComplexBean currentBean = UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this).getItemOrNull(position);
                                            RecommendBean.ListBean currentPost;
                                            Long shareCount;
                                            if (currentBean != null && (currentPost = currentBean.getPost()) != null) {
                                                shareCount = currentPost.getShareCount() + 1L;
                                            } else {
                                                shareCount = null;
                                            }
                                            if (shareCount == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            clickedPost.setShareCount(shareCount);
                                        }
                                    }
                                    // checkExpressionValueIsNotNull throws if childView has no
                                    // tv_post_share view. The count is then re-read, and if the
                                    // row at position has no post, it throws NullPointerException.
                                    Intrinsics.checkExpressionValueIsNotNull(tvShareCount, "tvShareCount");
                                    ComplexBean updatedBean = UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this).getItemOrNull(position);
                                    RecommendBean.ListBean updatedPost;
                                    Long newShareCount;
                                    if (updatedBean != null && (updatedPost = updatedBean.getPost()) != null) {
                                        newShareCount = updatedPost.getShareCount();
                                    } else {
                                        newShareCount = null;
                                    }
                                    if (newShareCount == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    // Shows the new count through NumberUtils.formatCount, copies
                                    // the share url, and records a share insert labelled with the
                                    // copy-link string.
                                    tvShareCount.setText(NumberUtils.formatCount(newShareCount.longValue()));
                                    ClipboardUtils.copyToClipboard(UserCommentPostFragment.this.requireContext(), shareUrl);
                                    ToastUtils.Companion.showShort(UserCommentPostFragment.this.getString(R.string.gkd_copy_success));
                                    ShareViewModel shareViewModel = UserCommentPostFragment.getShareViewModelOf(UserCommentPostFragment.this);
                                    if (shareViewModel != null) {
                                        Long shareId = shareEntity.getId();
                                        String string = UserCommentPostFragment.this.getString(R.string.gkd_copy_link);
                                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.gkd_copy_link)");
                                        shareViewModel.addShareInsert(new PostShareBean(shareId, 6, string));
                                    }
                                    EventBus changeEventBus = EventBus.getDefault();
                                    Long shareId = shareEntity.getId();
                                    // Broadcasts the share with action "copy" and the copied url,
                                    // for the share entity's id.
                                    changeEventBus.post(new PostShareChangeEvent(shareId, "copy", shareUrl, false));
                                    break;
                                }
                            case "save":
                                {
                                    // Same count update and share insert as copy, but without the
                                    // gather event, clipboard or toast; the broadcast has action
                                    // "save" and an empty url.
                                    TextView tvShareCount = (TextView) childView.findViewById(R.id.tv_post_share);
                                    ComplexBean clickedBean = UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this).getItemOrNull(position);
                                    if (clickedBean != null) {
                                        RecommendBean.ListBean clickedPost = clickedBean.getPost();
                                        if (clickedPost != null) {
                                            ComplexBean currentBean = UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this).getItemOrNull(position);
                                            RecommendBean.ListBean currentPost;
                                            Long shareCount;
                                            if (currentBean != null && (currentPost = currentBean.getPost()) != null) {
                                                shareCount = currentPost.getShareCount() + 1L;
                                            } else {
                                                shareCount = null;
                                            }
                                            if (shareCount == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            clickedPost.setShareCount(shareCount);
                                        }
                                    }
                                    Intrinsics.checkExpressionValueIsNotNull(tvShareCount, "tvShareCount");
                                    ComplexBean updatedBean = UserCommentPostFragment.getAdapterOf(UserCommentPostFragment.this).getItemOrNull(position);
                                    RecommendBean.ListBean updatedPost;
                                    Long newShareCount;
                                    if (updatedBean != null && (updatedPost = updatedBean.getPost()) != null) {
                                        newShareCount = updatedPost.getShareCount();
                                    } else {
                                        newShareCount = null;
                                    }
                                    if (newShareCount == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    tvShareCount.setText(NumberUtils.formatCount(newShareCount.longValue()));
                                    ShareViewModel shareViewModel = UserCommentPostFragment.getShareViewModelOf(UserCommentPostFragment.this);
                                    if (shareViewModel != null) {
                                        Long shareId = shareEntity.getId();
                                        String string = UserCommentPostFragment.this.getString(R.string.gkd_copy_link);
                                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.gkd_copy_link)");
                                        shareViewModel.addShareInsert(new PostShareBean(shareId, 6, string));
                                    }
                                    EventBus eventBus = EventBus.getDefault();
                                    Long shareId = shareEntity.getId();
                                    eventBus.post(new PostShareChangeEvent(shareId, "save", "", false));
                                    break;
                                }
                            // Other action strings do nothing.
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
