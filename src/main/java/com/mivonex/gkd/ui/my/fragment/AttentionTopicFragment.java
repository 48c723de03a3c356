/*
 * Shows a paged list of the topics followed by the stored user and keeps each row's follow state
 * in step with follow events. onLazyInitialize registers with EventBus and attaches a
 * TopicAdapter, and onLazyLoad asks the view model for the page after the current timeline cursor.
 * The LiveData observer, attached when the lazy view model is first built, saves the next cursor
 * and hasNext and passes the list to setLoadMore. Follow changes arrive through
 * onTopicFollowChangeEvent, and the EventBus registration is dropped in onDestroyView.
 */
package com.mivonex.gkd.ui.my.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter2.TopicAdapter;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.home.FollowStatusBean;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.bean.home.TopicBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.event.syncevent.TopicFollowChangeEvent;
import com.mivonex.gkd.presenter.ProfilePresenter;
import com.mivonex.gkd.topic.TopicListViewModel;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AttentionTopicFragment extends RefreshFragmentV2<ProfilePresenter> {
    /**
     * Property metadata for the lazy topicListViewModel delegate, filled in the static block.
     */
    static final KProperty[] $$delegatedProperties;
    public static final Companion Companion;
    private TopicAdapter adapter;
    /**
     * The observer is attached inside the lazy initializer, so it is registered once, on the first
     * getTopicListViewModel call, with this fragment as lifecycle owner.
     */
    private final Lazy topicListViewModel = LazyKt.lazy(new Function0<TopicListViewModel>() {
        @Override
        public TopicListViewModel invoke() {
            TopicListViewModel viewModel = AttentionTopicFragment.this.createViewModel(TopicListViewModel.class);
            viewModel.getFollowTopicLiveData().observe(AttentionTopicFragment.this, new Observer<BaseResponse<TopicBean>>() {
                @Override
                public void onChanged(BaseResponse<TopicBean> response) {
                    // The cursor and page change only on a successful response with data; a failed
                    // response still reaches setLoadMore, with a null list.
                    if (response.isSuccess() && response.getData() != null) {
                        AttentionTopicFragment.this.timeline = response.getData().getTimeline();
                        AttentionTopicFragment.this.setCurrentPage(Integer.valueOf(response.getData().getHasNext()));
                    }
                    TopicBean data = response.getData();
                    AttentionTopicFragment.this.setLoadMore(AttentionTopicFragment.this.adapter, data != null ? data.getList() : null, -1);
                }
            });
            return viewModel;
        }
    });
    /**
     * Paging cursor sent with each request; 0 requests the first page, and onReload resets it to
     * 0.
     */
    private long timeline;
    private HashMap viewCache;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AttentionTopicFragment.class), "topicListViewModel", "getTopicListViewModel()Lcom/mivonex/gkd/topic/TopicListViewModel;");
        Reflection.property1(reference);
        properties[0] = reference;
        $$delegatedProperties = properties;
        Companion = new Companion(null);
    }

    @Override
    public void onDestroyView() {
        // Undoes the register call in onLazyInitialize before the view goes away.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        clearViewCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTopicFollowChangeEvent(TopicFollowChangeEvent topicFollowChangeEvent) {
        Long cancelFollowId;
        TopicAdapter topicAdapter = this.adapter;
        List topics;
        if (topicAdapter != null) {
            topics = topicAdapter.getData();
        } else {
            topics = null;
        }
        // Keeps topics null when the adapter is missing.
        if (!(topics instanceof List)) {
            topics = null;
        }
        boolean changed = false;
        if (topics != null) {
            for (Topic topic : (List<Topic>) topics) {
                // A relation of 3 matches the event's followId and sets follow to true; any other
                // relation matches cancelFollowId and clears follow.
                if (3 == topicFollowChangeEvent.getFollowStatusBean().getRelation()) {
                    long id = topic.getId();
                    Long followId = topicFollowChangeEvent.getFollowStatusBean().getFollowId();
                    if (followId != null && id == followId.longValue()) {
                        topic.setFollow(true);
                        changed = true;
                        // Stops at the first matching topic, so each event changes at most one
                        // row.
                        break;
                    }
                } else {
                    long id2 = topic.getId();
                    FollowStatusBean followStatusBean = topicFollowChangeEvent.getFollowStatusBean();
                    if (followStatusBean != null) {
                        cancelFollowId = followStatusBean.getCancelFollowId();
                    } else {
                        cancelFollowId = null;
                    }
                    if (cancelFollowId != null && id2 == cancelFollowId.longValue()) {
                        topic.setFollow(false);
                        changed = true;
                        break;
                    }
                }
            }
        }
        // The whole list is redrawn only when a row changed.
        if (changed) {
            RecyclerView.Adapter topicAdapter2 = this.adapter;
            if (topicAdapter2 != null) {
                topicAdapter2.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onLazyInitialize() {
        // Registration here pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getLong("data", 0L);
        }
        refresh();
        reset();
        // A new adapter replaces any earlier one, and its child clicks go to
        // TopicItemChildClickListener, which reaches back through adapterOf and viewModelOf.
        this.adapter = new TopicAdapter();
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.mRecyclerView);
        TopicAdapter topicAdapter = this.adapter;
        recyclerView.setAdapter(topicAdapter);
        TopicAdapter topicAdapter2 = this.adapter;
        topicAdapter2.setOnItemChildClickListener(new TopicItemChildClickListener(this));
    }

    @Override
    public void onReload() {
        // Resets the cursor before super so the reload asks for the first page.
        this.timeline = 0L;
        super.onReload();
    }

    @Override
    protected void onLazyLoad() {
        // The request uses the user id from AppPreferences; with no stored user or id, no request
        // is made.
        UserBean userBean = AppPreferences.getUserBean();
        if (userBean != null) {
            Number id = userBean.getId();
            if (id != null) {
                getTopicListViewModel().requestFollowTopic(Long.valueOf(id.longValue()), this.timeline);
            }
        }
    }

    @Override
    public void showError(Throwable th) {
        // The empty view is set only while the fragment is visible and the list is empty, then the
        // base class shows the error.
        if (getUserVisibleHint()) {
            TopicAdapter topicAdapter = this.adapter;
            if (topicAdapter.getData().size() == 0) {
                TopicAdapter topicAdapter2 = this.adapter;
                setEmptyAdapter(topicAdapter2);
            }
        }
        super.showError(th);
    }

    /**
     * The first call builds the view model and attaches its observer.
     */
    private final TopicListViewModel getTopicListViewModel() {
        Lazy lazy = this.topicListViewModel;
        KProperty property = $$delegatedProperties[0];
        return (TopicListViewModel) lazy.getValue();
    }

    // Looks up views once and keeps them by id until the view is destroyed.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the id under "data", the key that onLazyInitialize reads.
         */
        public final AttentionTopicFragment newInstance(long userId) {
            AttentionTopicFragment attentionTopicFragment = new AttentionTopicFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("data", userId);
            attentionTopicFragment.setArguments(bundle);
            return attentionTopicFragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention_list;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Package-level access to the adapter for the click listeners in this package.
     */
    public static final TopicAdapter adapterOf(AttentionTopicFragment attentionTopicFragment) {
        return attentionTopicFragment.adapter;
    }

    /**
     * Goes through the lazy getter, so calling it may create the view model.
     */
    public static final TopicListViewModel viewModelOf(AttentionTopicFragment attentionTopicFragment) {
        return attentionTopicFragment.getTopicListViewModel();
    }
}
