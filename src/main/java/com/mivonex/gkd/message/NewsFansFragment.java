/*
 * Shows a paged list of new-follower messages in a refreshable fragment, with a follow button and
 * a profile link on each row. Three lazy delegates create the relation view model, the message
 * view model and the adapter. The message view model subscribes to its fans data stream when it is
 * created, and the adapter's child-click handler is set when the adapter is built.
 * onLazyInitialize registers with EventBus, attaches the adapter and watches follow-loading state.
 * onLazyLoad asks for the page after lastId, and the observer saves each response's timeline as
 * the next cursor before handing the list to setLoadMore. Sticky follow-change events update the
 * matching sender's relation.
 */
package com.mivonex.gkd.message;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BasePresenter;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.message.MessageBean;
import com.mivonex.gkd.event.UserFollowChangeEvent;
import com.mivonex.gkd.message.adapter.FollowMessageAdapter;
import com.mivonex.gkd.message.bean.FollowLoadingBean;
import com.mivonex.gkd.message.bean.NewsMessageData;
import com.mivonex.gkd.message.viewmodel.MessageViewModel;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.follow.UserRelationViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NewsFansFragment extends RefreshFragmentV2<BasePresenter> {

    /**
     * Reflective references for the three lazy properties, in a fixed order: 0 is the relation
     * view model, 1 the message view model and 2 the adapter. Each getter reads its own slot, but
     * the value itself always comes from the matching Lazy.
     */
    static final KProperty[] $$delegatedProperties;
    /**
     * Paging cursor; 0 asks for the first page (onReload sets it back to 0), otherwise it holds
     * the timeline of the last successful response.
     */
    private long lastId;
    /**
     * Turns true once the first response has been handled; it gates the one-time setEmptyView call
     * and is sent negated to loadNewsFans, so only requests made before any data has arrived pass
     * true.
     */
    private boolean initialized;
    private HashMap viewCache;
    /**
     * Lazy holders whose initializers run on the first getter call, so the view models and the
     * adapter are not created in the constructor.
     */
    private final Lazy relationViewModel$delegate;
    private final Lazy messageViewModel$delegate;
    private final Lazy newsFansAdapter$delegate;

    static {
        // The order in which the array is filled must match the indexes the getters read.
        KProperty[] properties = new KProperty[3];
        PropertyReference1Impl relationReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewsFansFragment.class), "relationViewModel",
                "getRelationViewModel()Lcom/mivonex/gkd/user/UserRelationViewModel;");
        Reflection.property1(relationReference);
        properties[0] = relationReference;
        PropertyReference1Impl messageReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewsFansFragment.class), "messageViewModel",
                "getMessageViewModel()Lcom/mivonex/gkd/message/viewmodel/MessageViewModel;");
        Reflection.property1(messageReference);
        properties[1] = messageReference;
        PropertyReference1Impl adapterReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewsFansFragment.class), "newsFansAdapter",
                "getFollowMessageAdapter()Lcom/mivonex/gkd/message/adapter/FollowMessageAdapter;");
        Reflection.property1(adapterReference);
        properties[2] = adapterReference;
        $$delegatedProperties = properties;
    }

    public NewsFansFragment() {
        final class RelationViewModelInitializer extends Lambda<UserRelationViewModel> implements Function0<UserRelationViewModel> {
            @Override
            public final UserRelationViewModel invoke() {
                // Obtained through createViewModel with this fragment as the context, the first
                // time the follow button is used or follow-loading state is observed.
                return NewsFansFragment.this.createViewModel(UserRelationViewModel.class);
            }

            RelationViewModelInitializer() {
                super(0);
            }
        }
        final class MessageViewModelInitializer extends Lambda<MessageViewModel> implements Function0<MessageViewModel> {
            @Override
            public final MessageViewModel invoke() {
                // The observer is attached the moment the view model is first created, which is
                // the first getMessageViewModel call from onLazyLoad; because the Lazy runs once,
                // each fragment instance registers exactly one observer, tied to the fragment's
                // lifecycle.
                MessageViewModel messageViewModel = NewsFansFragment.this.createViewModel(MessageViewModel.class);
                messageViewModel.getNewsFansData().observe(NewsFansFragment.this, new Observer<BaseResponse<NewsMessageData>>() {
                    @Override
                    public final void onChanged(BaseResponse<NewsMessageData> response) {
                        if (response.isSuccess() && response != null) {
                            NewsMessageData data = response.getData();
                            if (data != null) {
                                // The next onLazyLoad sends this timeline as the cursor, so paging
                                // moves forward from the last page received.
                                NewsFansFragment.this.lastId = data.getTimeline();
                            }
                        }
                        // Runs for every response, failed ones included, so the refresh indicator
                        // always stops.
                        NewsFansFragment.this.finishRefresh();
                        BaseQuickAdapter adapter = NewsFansFragment.this.getNewsFansAdapter();
                        if (adapter != null) {
                            // The empty view is enabled only after a response has arrived, so the
                            // placeholder does not flash before the first load finishes.
                            adapter.setUseEmpty(true);
                        }
                        RefreshFragmentV2 refreshFragment = NewsFansFragment.this;
                        NewsMessageData data = response.getData();
                        List<MessageBean> list = null;
                        // hasNext goes to setCurrentPage as is; when the response carries no data
                        // the argument is null.
                        refreshFragment.setCurrentPage(data != null ? Integer.valueOf(data.getHasNext()) : null);
                        if (!NewsFansFragment.this.initialized) {
                            NewsFansFragment.this.initialized = true;
                            NewsFansFragment fragment = NewsFansFragment.this;
                            // The empty view is attached once, on the first response; the 16 is
                            // passed through unchanged.
                            fragment.setEmptyView(fragment.getNewsFansAdapter(), 16);
                        }
                        NewsFansFragment fragment = NewsFansFragment.this;
                        FollowMessageAdapter newsFansAdapter = fragment.getNewsFansAdapter();
                        if (response != null) {
                            NewsMessageData pageData = response.getData();
                            if (pageData != null) {
                                list = pageData.getList();
                            }
                        }
                        // list stays null when the response has no data, and setLoadMore receives
                        // it with -1 either way.
                        fragment.setLoadMore(newsFansAdapter, list, -1);
                    }
                });
                return messageViewModel;
            }

            MessageViewModelInitializer() {
                super(0);
            }
        }
        final class NewsFansAdapterInitializer extends Lambda<FollowMessageAdapter> implements Function0<FollowMessageAdapter> {
            @Override
            public final FollowMessageAdapter invoke() {
                // Built once per fragment; child clicks are sorted by view id: ll_top opens the
                // profile, tv_follow changes the follow state, and any other id does nothing.
                FollowMessageAdapter newsFansAdapter = new FollowMessageAdapter();
                newsFansAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View childView, int position) {
                        int id = childView.getId();
                        Integer followRelation = null;
                        Object fallback = null;
                        if (id != R.id.ll_top) {
                            // changes the follow state of the message's sender
                            if (id == R.id.tv_follow) {
                                // getOrNull returns null for a position outside the list, so a
                                // stale position yields no bean instead of an exception.
                                List<?> list = adapter.getData();
                                Object item;
                                if (list != null) {
                                    item = CollectionsKt.getOrNull(list, position);
                                } else {
                                    item = null;
                                }
                                MessageBean bean = (MessageBean) (!(item instanceof MessageBean) ? null : item);
                                UserRelationViewModel.Companion companion = UserRelationViewModel.Companion;
                                FragmentActivity activity = NewsFansFragment.this.getActivity();
                                UserRelationViewModel relationViewModel = NewsFansFragment.this.getRelationViewModel();
                                Long userId = bean != null ? Long.valueOf(bean.getSendUserId()) : null;
                                if (bean != null) {
                                    followRelation = bean.getFollowRelation();
                                    fallback = followRelation;
                                }
                                // With no bean, both the user id and the relation are passed as
                                // null, and handleRelationClick is still called.
                                companion.handleRelationClick(activity, relationViewModel, null, userId, followRelation, false);
                            }
                        } else {
                            // opens the sender's profile
                            List<?> list = adapter.getData();
                            Object item;
                            if (list != null) {
                                item = CollectionsKt.getOrNull(list, position);
                            } else {
                                item = null;
                            }
                            // fallback is still null on this branch, so an item that is not a
                            // MessageBean leads to no navigation.
                            MessageBean bean = (MessageBean) (item instanceof MessageBean ? item : fallback);
                            if (bean != null) {
                                long sendUserId = bean.getSendUserId();
                                // Only the sender's id is given; the other arguments are null.
                                UserDetailActivity.Companion.start(NewsFansFragment.this.getContext(), null,
                                        Long.valueOf(sendUserId), null);
                            }
                        }
                    }
                });
                return newsFansAdapter;
            }

            NewsFansAdapterInitializer() {
                super(0);
            }
        }
        Lazy relationViewModelLazy;
        Lazy messageViewModelLazy;
        Lazy newsFansAdapterLazy;
        // LazyKt.lazy uses synchronized initialization by default, so each initializer runs at
        // most once even with concurrent first access.
        relationViewModelLazy = LazyKt.lazy(new RelationViewModelInitializer());
        this.relationViewModel$delegate = relationViewModelLazy;
        messageViewModelLazy = LazyKt.lazy(new MessageViewModelInitializer());
        this.messageViewModel$delegate = messageViewModelLazy;
        newsFansAdapterLazy = LazyKt.lazy(new NewsFansAdapterInitializer());
        this.newsFansAdapter$delegate = newsFansAdapterLazy;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_fans;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        // viewCache may be null, so it is cleared only when present.
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    private final MessageViewModel getMessageViewModel() {
        Lazy lazy = this.messageViewModel$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        // The first call runs MessageViewModelInitializer, which also attaches the fans data
        // observer.
        return (MessageViewModel) lazy.getValue();
    }

    private final FollowMessageAdapter getNewsFansAdapter() {
        Lazy lazy = this.newsFansAdapter$delegate;
        KProperty kProperty = $$delegatedProperties[2];
        return (FollowMessageAdapter) lazy.getValue();
    }

    private final UserRelationViewModel getRelationViewModel() {
        Lazy lazy = this.relationViewModel$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (UserRelationViewModel) lazy.getValue();
    }

    @Override
    public void onReload() {
        // Resets the cursor before the base reload so the following load starts again from the
        // first page.
        this.lastId = 0L;
        super.onReload();
    }

    @Override
    protected void onLazyLoad() {
        // Example: on first open lastId is 0 and initialized is false, so this calls
        // loadNewsFans(0, true); after a response with timeline 500, the next load calls
        // loadNewsFans(500, false).
        getMessageViewModel().loadNewsFans(this.lastId, !this.initialized);
    }

    @Override
    protected void onLazyInitialize() {
        // Registering here delivers any sticky UserFollowChangeEvent at once; the matching
        // unregister is in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);
        refresh();
        reset();
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Setting the adapter forces its lazy creation, together with its click listener,
            // before the first data arrives.
            recyclerView.setAdapter(getNewsFansAdapter());
        }
        UserRelationViewModel relationViewModel = getRelationViewModel();
        if (relationViewModel != null) {
            LiveData<FollowLoadingBean> followLoadingLiveData = relationViewModel.getFollowLoadingLiveData();
            if (followLoadingLiveData != null) {
                followLoadingLiveData.observe(this, new Observer<FollowLoadingBean>() {
                    @Override
                    public final void onChanged(FollowLoadingBean followLoadingBean) {
                        // A linear scan that updates only the first message whose sender matches;
                        // for items [A, B, B] with B loading, only index 1 gets the flag and the
                        // notifyItemChanged(1) call.
                        Iterable items = NewsFansFragment.this.getNewsFansAdapter().getData();
                        if (items != null) {
                            int index = 0;
                            for (MessageBean messageBean : (Iterable<MessageBean>) items) {
                                if (messageBean.getSendUserId() == followLoadingBean.getUserId()) {
                                    messageBean.setFollowLoading(followLoadingBean.isLoading());
                                    RecyclerView.Adapter adapter = NewsFansFragment.this.getNewsFansAdapter();
                                    if (adapter != null) {
                                        adapter.notifyItemChanged(index);
                                    }
                                    return;
                                }
                                index++;
                            }
                            return;
                        }
                    }
                });
            }
        }
    }

    /**
     * Sticky delivery on the main thread means a follow change posted before this fragment
     * registered is still applied here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onUserFollowChangeEvent(UserFollowChangeEvent event) {
        BaseQuickAdapter adapter = getNewsFansAdapter();
        if (adapter != null) {
            List list = adapter.getData();
            if (list != null) {
                for (MessageBean messageBean : (List<MessageBean>) list) {
                    // An event matches a row in one of two ways: its followId equals the sender
                    // id, or its cancelFollowId does; either way the row takes the event's
                    // relation.
                    Long followId = event.getFollowStatusBean().getFollowId();
                    Long sendUserId = null;
                    if (followId != null && Intrinsics.areEqual(messageBean != null ? Long.valueOf(messageBean.getSendUserId()) : null,
                            event.getFollowStatusBean().getFollowId())) {
                        if (messageBean != null) {
                            messageBean.setFollowRelation(event.getFollowStatusBean().getRelation());
                        }
                        // Only the first matching row is changed before the whole list is redrawn
                        // and the scan stops; other rows from the same sender keep their old
                        // relation.
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    if (event.getFollowStatusBean().getCancelFollowId() != null) {
                        if (messageBean != null) {
                            sendUserId = messageBean.getSendUserId();
                        }
                        if (Intrinsics.areEqual(sendUserId, event.getFollowStatusBean().getCancelFollowId())) {
                            if (messageBean != null) {
                                messageBean.setFollowRelation(event.getFollowStatusBean().getRelation());
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register in onLazyInitialize, so sticky follow events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
