/*
 * Shows a paged list of notification messages and opens the screen named by a tapped card's target
 * type and content. The load cycle matches the like list. The first onLazyLoad builds
 * MessageViewModel lazily, which registers an observer on getNotificationLiveData before
 * loadNotifications is sent. Each response then updates the timeline sent on the next load, the
 * initialLoaded flag and the adapter's pages. onReload resets the timeline to 0. Unlike the like
 * list, each response first calls setUseEmpty(true), and a returned timeline is stored without
 * checking isSuccess.
 */
package com.mivonex.gkd.message;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.baselibrary.base.BasePresenter;
import com.mivonex.gkd.R;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.message.MessageBean;
import com.mivonex.gkd.message.adapter.NotificationAdapter;
import com.mivonex.gkd.message.bean.NewsMessageData;
import com.mivonex.gkd.message.viewmodel.MessageViewModel;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.ui.feedback.activity.FeedBackDetailActivity;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.webview.WebviewActivity;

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
 * 通知消息列表
 */
public final class NotificationFragment extends RefreshFragmentV2<BasePresenter> {
    /**
     * Property references for the two delegated values: index 0 is the view model and index 1 is
     * the adapter, matching the getters' reads.
     */
    static final KProperty[] $$delegatedProperties;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl viewModelReference = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(NotificationFragment.class), "messageViewModel",
                "getMessageViewModel()Lcom/mivonex/gkd/message/viewmodel/MessageViewModel;");
        Reflection.property1(viewModelReference);
        properties[0] = viewModelReference;
        PropertyReference1Impl adapterReference = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(NotificationFragment.class), "notificationAdapter",
                "getNotificationAdapter()Lcom/mivonex/gkd/message/adapter/NotificationAdapter;");
        Reflection.property1(adapterReference);
        properties[1] = adapterReference;
        $$delegatedProperties = properties;
    }

    /**
     * Timeline from the latest response with data, sent to loadNotifications on the next load; it
     * is 0 at start and after onReload.
     */
    private long timeline;
    /**
     * False until the first response; its negation is sent with loadNotifications, so only
     * requests made before that response pass true.
     */
    private boolean initialLoaded;

    /**
     * Runs once per fragment on the first getMessageViewModel call, binding the observer to the
     * fragment's lifecycle.
     */
    private final Lazy messageViewModel$delegate = LazyKt.lazy(new Function0<MessageViewModel>() {

        @Override
        public final MessageViewModel invoke() {
            MessageViewModel messageViewModel = createViewModel(MessageViewModel.class);

            messageViewModel.getNotificationLiveData().observe(NotificationFragment.this, new Observer<BaseResponse<NewsMessageData>>() {
                @Override
                public final void onChanged(BaseResponse<NewsMessageData> response) {
                    BaseQuickAdapter baseAdapter = adapterOf(NotificationFragment.this);
                    // setUseEmpty(true) runs on every response, before any data is applied.
                    if (baseAdapter != null) {
                        baseAdapter.setUseEmpty(true);
                    }
                    // Any response with data replaces the stored timeline, whether or not it
                    // succeeded.
                    if (response != null) {
                        NewsMessageData data = response.getData();
                        if (data != null) {
                            setTimeline(NotificationFragment.this, data.getTimeline());
                        }
                    }
                    finishRefresh();
                    RefreshFragmentV2 fragmentV2 = NotificationFragment.this;
                    NewsMessageData data2 = response.getData();
                    // setCurrentPage receives hasNext from the data, or null when there is none.
                    fragmentV2.setCurrentPage(data2 != null ? Integer.valueOf(data2.getHasNext()) : null);
                    if (!isInitialLoaded(NotificationFragment.this)) {
                        setInitialLoaded(NotificationFragment.this, true);
                        NotificationFragment notificationFragment = NotificationFragment.this;
                        // The empty view is set once, on the first response only.
                        notificationFragment.setEmptyView(adapterOf(notificationFragment), 16);
                    }
                    NotificationFragment fragment = NotificationFragment.this;
                    NotificationAdapter adapterOf = adapterOf(fragment);
                    NewsMessageData data3 = response.getData();
                    // A response without data hands a null list to setLoadMore.
                    fragment.setLoadMore(adapterOf, data3 != null ? data3.getList() : null, -1);
                }
            });
            return messageViewModel;
        }
    });
    /**
     * One adapter per fragment. Its listener reads rows from the adapter passed to the callback
     * rather than from this instance.
     */
    private final Lazy notificationAdapter$delegate = LazyKt.lazy(new Function0<NotificationAdapter>() {

        @Override
        public final NotificationAdapter invoke() {
            NotificationAdapter notificationAdapter = new NotificationAdapter();
            notificationAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View childView, int position) {
                    // Only taps on mCardView are handled. getOrNull and the type check mean a
                    // missing or non-MessageBean item leaves targetType null, and nothing opens.
                    if (childView.getId() == R.id.mCardView) {
                        Integer targetType = null;
                        List<?> data = adapter.getData();
                        Object item;
                        if (data != null) {
                            item = CollectionsKt.getOrNull(data, position);
                        } else {
                            item = null;
                        }
                        MessageBean messageBean2 = (MessageBean) (!(item instanceof MessageBean) ? null : item);
                        if (messageBean2 != null) {
                            targetType = messageBean2.getTargetType();
                        }
                        // targetType is non-null only when messageBean2 was found, so the branches
                        // below use messageBean2 without a null check. Type 1 passes the target
                        // content to WebviewActivity together with 2.
                        if (targetType != null && targetType.intValue() == 1) {
                            WebviewActivity.start(NotificationFragment.this.requireContext(), messageBean2.getTargetContent(), 2);
                        } else if (targetType == null || targetType.intValue() != 2) {
                            if (targetType == null || targetType.intValue() != 3) {
                                // Non-empty content must be a decimal number, because
                                // Long.parseLong throws NumberFormatException otherwise. For
                                // example, content "42" launches feedback 42.
                                if (targetType != null && targetType.intValue() == 7 && !TextUtils.isEmpty(messageBean2.getTargetContent())) {
                                    FeedBackDetailActivity.Companion.launch(NotificationFragment.this.getContext(), Long.parseLong(messageBean2.getTargetContent()));
                                }
                            } else if (!TextUtils.isEmpty(messageBean2.getTargetContent())) {
                                // The topic screen receives the parsed id and an empty string.
                                TopicDetailActivityV3.Companion.start(NotificationFragment.this.requireContext(), Long.valueOf(Long.parseLong(messageBean2.getTargetContent())), "");
                            }
                        } else if (!TextUtils.isEmpty(messageBean2.getTargetContent())) {
                            NotificationFragment notificationFragment = NotificationFragment.this;
                            // The video detail is started from requireActivity, with a 0 sixth
                            // argument and no comment or reply ids.
                            VideoDetailV3Activity.start(notificationFragment.requireActivity(), null, Long.valueOf(Long.parseLong(messageBean2.getTargetContent())), true, false, 0, false, null, null);
                        }
                    }
                }
            });
            return notificationAdapter;
        }
    });
    /**
     * Per-view cache map, emptied by clearViewCache when the view is destroyed.
     */
    private HashMap viewCache34;

    public static final boolean isInitialLoaded(NotificationFragment fragment) {
        return fragment.initialLoaded;
    }

    public static final NotificationAdapter adapterOf(NotificationFragment fragment) {
        return fragment.getNotificationAdapter();
    }

    @Override
    public void onReload() {
        // Reset before super.onReload, so a reload requests from timeline 0.
        this.timeline = 0L;
        super.onReload();
    }

    @Override
    protected void onLazyInitialize() {
        refresh();
        reset();
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // The single adapter instance is attached only when getRecyclerView returns a view.
            recyclerView.setAdapter(getNotificationAdapter());
        }
    }

    @Override
    protected void onLazyLoad() {
        // The first call here creates the view model and its observer before the request goes out.
        getMessageViewModel().loadNotifications(this.timeline, !this.initialLoaded);
    }

    public static final void setInitialLoaded(NotificationFragment fragment, boolean initialLoaded) {
        fragment.initialLoaded = initialLoaded;
    }

    public static final void setTimeline(NotificationFragment fragment, long timeline) {
        fragment.timeline = timeline;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * Returns the lazily built view model; the first call registers the observer.
     */
    private final MessageViewModel getMessageViewModel() {
        Lazy lazy = this.messageViewModel$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (MessageViewModel) lazy.getValue();
    }

    /**
     * Returns the lazily built adapter along with its click listener.
     */
    private final NotificationAdapter getNotificationAdapter() {
        Lazy lazy = this.notificationAdapter$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (NotificationAdapter) lazy.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache34;
        // A cache that was never created is skipped.
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
