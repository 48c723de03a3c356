/*
 * Shows a paged list of like messages and routes taps on its rows to post, video and user screens.
 * The first onLazyLoad call creates MessageViewModel through its lazy delegate. That delegate
 * registers an observer on getZanLiveData before loadNewsZans is sent, so every response reaches
 * onChanged. onChanged stores the returned timeline, which the next onLazyLoad passes back to
 * loadNewsZans, and it sets initialLoaded on the first response. onReload sets the timeline back
 * to 0. The adapter is built once by its own lazy delegate, which also installs the child-click
 * routing.
 */
package com.mivonex.gkd.message;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.ToastUtils;
import com.mivonex.gkd.R;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.message.DigUser;
import com.mivonex.gkd.bean.message.MessageBean;
import com.mivonex.gkd.message.adapter.NewsZanAdapter;
import com.mivonex.gkd.message.bean.NewsMessageData;
import com.mivonex.gkd.message.viewmodel.MessageViewModel;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;
import java.util.List;

/**
 * 点赞消息列表
 */
public final class NewsZanFragment extends RefreshFragmentV2<BasePresenter> {
    /**
     * Property references for the two lazily delegated values: index 0 is the view model and index
     * 1 is the adapter, matching the indexes read by getMessageViewModel and getZanAdapter.
     */
    static final KProperty[] $$delegatedProperties;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl viewModelReference = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(NewsZanFragment.class), "messageViewModel",
                "getMessageViewModel()Lcom/mivonex/gkd/message/viewmodel/MessageViewModel;");
        Reflection.property1(viewModelReference);
        properties[0] = viewModelReference;
        PropertyReference1Impl adapterReference = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(NewsZanFragment.class), "zanAdapter",
                "getZanAdapter()Lcom/mivonex/gkd/message/adapter/NewsZanAdapter;");
        Reflection.property1(adapterReference);
        properties[1] = adapterReference;
        $$delegatedProperties = properties;
    }

    /**
     * Timeline from the latest successful response with data, sent to loadNewsZans on the next
     * load; it is 0 before any response and after onReload.
     */
    private long timeline;
    /**
     * False until the first response is handled. Its negation is the second argument to
     * loadNewsZans, so only requests made before the first response pass true; onReload does not
     * reset it.
     */
    private boolean initialLoaded;

    /**
     * Runs on the first getMessageViewModel call only, so the observer is registered once per
     * fragment instance and is bound to the fragment's lifecycle.
     */
    private final Lazy messageViewModel$delegate = LazyKt.lazy(new Function0<MessageViewModel>() {

        @Override
        public final MessageViewModel invoke() {
            MessageViewModel messageViewModel = createViewModel(MessageViewModel.class);

            messageViewModel.getZanLiveData().observe(NewsZanFragment.this, new Observer<BaseResponse<NewsMessageData>>() {
                @Override
                public final void onChanged(BaseResponse<NewsMessageData> response) {
                    // A timeline is kept only from a successful response that has data; otherwise
                    // the previous value stays and the next load sends it again.
                    if (response.isSuccess() && response != null) {
                        NewsMessageData data = response.getData();
                        if (data != null) {
                            setTimeline(NewsZanFragment.this, data.getTimeline());
                        }
                    }
                    // Reached for failed responses too, so finishRefresh runs whatever the
                    // outcome.
                    finishRefresh();
                    RefreshFragmentV2 fragmentV2 = NewsZanFragment.this;
                    NewsMessageData data2 = response.getData();
                    // setCurrentPage receives the data's hasNext value, or null when the response
                    // carries no data.
                    fragmentV2.setCurrentPage(data2 != null ? Integer.valueOf(data2.getHasNext()) : null);
                    // setEmptyView is called once, on the first response, with the same adapter
                    // instance the list shows.
                    if (!isInitialLoaded(NewsZanFragment.this)) {
                        setInitialLoaded(NewsZanFragment.this, true);
                        NewsZanFragment newsZanFragment = NewsZanFragment.this;
                        newsZanFragment.setEmptyView(adapterOf(newsZanFragment), 16);
                    }
                    NewsZanFragment fragment = NewsZanFragment.this;
                    NewsZanAdapter adapterOf = adapterOf(fragment);
                    List<MessageBean> list = null;
                    if (response != null) {
                        NewsMessageData data3 = response.getData();
                        if (data3 != null) {
                            list = data3.getList();
                        }
                    }
                    // When the response has no data, a null list is handed to setLoadMore.
                    fragment.setLoadMore(adapterOf, list, -1);
                }
            });
            return messageViewModel;
        }
    });
    /**
     * Built on first use, either from onLazyInitialize or from the observer. Lazy keeps it to one
     * adapter per fragment, so the click listener is installed once.
     */
    private final Lazy zanAdapter$delegate = LazyKt.lazy(new Function0<NewsZanAdapter>() {

        @Override
        public final NewsZanAdapter invoke() {
            final NewsZanAdapter zanAdapter = new NewsZanAdapter();
            zanAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View childView, int position) {
                    Long targetId = null;
                    // Row-based cases look the bean up with getOrNull, so a stale or out-of-range
                    // position does nothing instead of throwing; the avatar cases read the tapped
                    // view's tag instead.
                    switch (childView.getId()) {
                        case R.id.clZan:
                            MessageBean messageBean = (MessageBean) CollectionsKt.getOrNull(zanAdapter.getData(), position);
                            if (messageBean != null) {
                                // A post whose getPostEnable is false shows the deleted-post toast
                                // instead of opening a screen; the cover and viewUser cases follow
                                // the same rule.
                                if (messageBean.getPostEnable()) {
                                    // The detail screen is given the view's tag, not the row's
                                    // bean; a tag of any other type becomes null and is still
                                    // passed to start.
                                    Object tag = childView.getTag();
                                    if (!(tag instanceof RecommendBean.ListBean)) {
                                        tag = null;
                                    }
                                    NewsDetailActivity.Companion.start(NewsZanFragment.this.getContext(), 4, (RecommendBean.ListBean) tag);
                                    return;
                                }
                                ToastUtils.Companion.showShort(NewsZanFragment.this.getString(R.string.gkd_post_had_deleted));
                                return;
                            }
                            return;
                        case R.id.iv_coverVideo:
                            MessageBean messageBean2 = (MessageBean) CollectionsKt.getOrNull(zanAdapter.getData(), position);
                            if (messageBean2 != null) {
                                if (messageBean2.getPostEnable()) {
                                    VideoDetailV3Activity.Companion companion = VideoDetailV3Activity.Companion;
                                    Context context = NewsZanFragment.this.getContext();
                                    RecommendBean.ListBean targetContentJson = messageBean2.getTargetContentJson();
                                    // Only the target's id is sent, or null when the row has no
                                    // target content. The sixth argument is 0 here, where the
                                    // viewUser case passes 1.
                                    VideoDetailV3Activity.start(context, null, targetContentJson != null ? targetContentJson.getId() : null, true, false, 0, false, null, null);
                                    return;
                                }
                                ToastUtils.Companion.showShort(NewsZanFragment.this.getString(R.string.gkd_post_had_deleted));
                                return;
                            }
                            return;
                        case R.id.avatar1:
                        case R.id.avatar2:
                        case R.id.avatar3:
                            // The three avatar views each carry a DigUser tag. A missing or
                            // differently typed tag makes the tap do nothing.
                            Object tag2 = childView.getTag();
                            if (!(tag2 instanceof DigUser)) {
                                tag2 = null;
                            }
                            DigUser digUser = (DigUser) tag2;
                            if (digUser != null) {
                                UserDetailActivity.Companion.start(NewsZanFragment.this.getContext(), null, Long.valueOf(digUser.getUserId()), null);
                                return;
                            }
                            return;
                        case R.id.ivAvatar:
                            Object tag3 = childView.getTag();
                            // ivAvatar carries the user id itself as a Long tag rather than a
                            // bean.
                            Long userId = (Long) (!(tag3 instanceof Long) ? null : tag3);
                            if (userId != null) {
                                userId.longValue();
                                UserDetailActivity.Companion.start(NewsZanFragment.this.getContext(), null, userId, null);
                                return;
                            }
                            return;
                        case R.id.viewUser:
                            MessageBean textTargetBean = (MessageBean) CollectionsKt.getOrNull(zanAdapter.getData(), position);
                            if (textTargetBean != null) {
                                if (textTargetBean.getPostEnable()) {
                                    // Target type 2 opens the news detail with the row's own
                                    // target content. Any other type opens the video detail and
                                    // also passes the row's comment and reply ids.
                                    if (textTargetBean.getTargetType() == 2) {
                                        NewsDetailActivity.Companion.start(NewsZanFragment.this.getContext(), 4, textTargetBean.getTargetContentJson());
                                        return;
                                    }
                                    VideoDetailV3Activity.Companion companion2 = VideoDetailV3Activity.Companion;
                                    Context context2 = NewsZanFragment.this.getContext();
                                    RecommendBean.ListBean targetContentJson2 = textTargetBean.getTargetContentJson();
                                    if (targetContentJson2 != null) {
                                        targetId = targetContentJson2.getId();
                                    }
                                    VideoDetailV3Activity.start(context2, null, targetId, true, false, 1, false, Long.valueOf(textTargetBean.getCommentId()), Long.valueOf(textTargetBean.getReplyId()));
                                    return;
                                }
                                ToastUtils.Companion.showShort(NewsZanFragment.this.getString(R.string.gkd_post_had_deleted));
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            });
            return zanAdapter;
        }
    });
    private HashMap viewCache33;

    /**
     * These static accessors let the anonymous observer and click listener read and write the
     * private fields and the lazy adapter.
     */
    public static final boolean isInitialLoaded(NewsZanFragment fragment) {
        return fragment.initialLoaded;
    }

    public static final NewsZanAdapter adapterOf(NewsZanFragment fragment) {
        return fragment.getZanAdapter();
    }

    @Override
    public void onReload() {
        // Cleared before super.onReload, so any load that the parent starts sends timeline 0.
        this.timeline = 0L;
        super.onReload();
    }

    @Override
    protected void onLazyInitialize() {
        // The adapter is set on each start. getZanAdapter always returns the same instance, so no
        // list state is rebuilt here.
        refresh();
        reset();
        RecyclerView recyclerView = getRecyclerView();
        // When getRecyclerView returns null, no adapter is attached.
        if (recyclerView != null) {
            recyclerView.setAdapter(getZanAdapter());
        }
    }

    @Override
    protected void onLazyLoad() {
        // Reading the view model here creates it on the first call. The observer is therefore
        // registered before the first request is made.
        getMessageViewModel().loadNewsZans(this.timeline, !this.initialLoaded);
    }

    public static final void setInitialLoaded(NewsZanFragment fragment, boolean initialLoaded) {
        fragment.initialLoaded = initialLoaded;
    }

    public static final void setTimeline(NewsZanFragment fragment, long timeline) {
        fragment.timeline = timeline;
    }

    /**
     * Returns the single lazily built view model; the first call also registers the live-data
     * observer.
     */
    private final MessageViewModel getMessageViewModel() {
        Lazy lazy = this.messageViewModel$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (MessageViewModel) lazy.getValue();
    }

    /**
     * Returns the single lazily built adapter, creating it and its click listener on the first
     * call.
     */
    private final NewsZanAdapter getZanAdapter() {
        Lazy lazy = this.zanAdapter$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (NewsZanAdapter) lazy.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_zan;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache once the view is gone.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        // A map that was never created is skipped.
        HashMap hashMap = this.viewCache33;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
