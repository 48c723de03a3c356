/*
 * Shows a paged list of topics whose source is chosen by targetId: -1 loads recommended topics, -2
 * loads all topics, and any other value loads one category. onLazyInitialize registers with
 * EventBus, reads the arguments, creates the adapter and attaches ItemChildClickListener.
 * onLazyLoad calls the view model with the current timeline cursor. The results arrive through
 * LiveData observers, attached once when the lazy view model is first created, which store each
 * page's timeline and append its topics. Follow-change events flip the follow flag of one matching
 * topic, and onReload resets the cursor so reloading starts from the first page.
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
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.bean.home.TopicBean;
import com.mivonex.gkd.event.syncevent.TopicFollowChangeEvent;
import com.mivonex.gkd.presenter.ProfilePresenter;
import com.mivonex.gkd.topic.TopicListViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public final class TopicCategoryFragment extends RefreshFragmentV2<ProfilePresenter> {
    /**
     * Holds one property reference describing the lazy view-model property. getTopicListViewModel
     * reads index 0, but the value it returns comes from the Lazy alone.
     */
    static final kotlin.reflect.KProperty[] $$delegatedProperties;
    public static final Factory Companion;
    /**
     * Caches views by id under the current root. It is emptied by clearViewCache in onDestroyView.
     */
    private HashMap _$_findViewCache;
    private TopicAdapter rvAdapter;
    /**
     * The list source read from the "targetId" argument. A missing key gives 0, which takes the
     * category branch; null, which happens only without arguments, makes onLazyLoad do nothing.
     */
    private Long targetId;
    /**
     * The paging cursor sent with every load. 0 requests the first page, and each observer
     * replaces it with the timeline of the page it received.
     */
    private long timeline;
    /**
     * Creating the view model also attaches its four observers, with this fragment as the
     * lifecycle owner. Because the Lazy runs that initializer once, the observers are attached
     * only once.
     */
    private final Lazy topicListViewModel$delegate;

    public TopicCategoryFragment() {
        // Lazily obtains the view model and feeds every topic page it loads into the list
        final class ViewModelInitializer extends Lambda<TopicListViewModel> implements kotlin.jvm.functions.Function0<TopicListViewModel> {
            @Override
            public final TopicListViewModel invoke() {
                TopicListViewModel viewModel = TopicCategoryFragment.this.createViewModel(TopicListViewModel.class);
                // Recommended topics: on a successful response with data, the observer stores the
                // timeline, passes hasNext to setCurrentPage and appends the page.
                viewModel.getTopicRecommendLiveData().observe(TopicCategoryFragment.this, new Observer<BaseResponse<TopicBean>>() {
                    @Override
                    public final void onChanged(BaseResponse<TopicBean> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            TopicCategoryFragment fragment = TopicCategoryFragment.this;
                            TopicBean data = response.getData();
                            List list = null;
                            if (data == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // The cursor is stored before the rows are appended, so the next
                            // onLazyLoad continues from this page.
                            updateTimeline(fragment, data.getTimeline());
                            TopicBean data1 = response.getData();
                            if (data1 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            fragment.setCurrentPage(Integer.valueOf(data1.getHasNext()));
                            TopicAdapter adapter = adapterOf(fragment);
                            TopicBean data2 = response.getData();
                            fragment.setLoadMore(adapter, data2 != null ? data2.getList() : list, -1);
                        }
                    }
                });
                // All topics, handled the same way as the recommended list.
                viewModel.getAllTopicLiveData().observe(TopicCategoryFragment.this, new Observer<BaseResponse<TopicBean>>() {
                    @Override
                    public final void onChanged(BaseResponse<TopicBean> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            TopicCategoryFragment fragment = TopicCategoryFragment.this;
                            TopicBean data = response.getData();
                            List list = null;
                            if (data == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            updateTimeline(fragment, data.getTimeline());
                            TopicBean data1 = response.getData();
                            if (data1 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            fragment.setCurrentPage(Integer.valueOf(data1.getHasNext()));
                            TopicAdapter adapter = adapterOf(fragment);
                            TopicBean data2 = response.getData();
                            fragment.setLoadMore(adapter, data2 != null ? data2.getList() : list, -1);
                        }
                    }
                });
                // A single topic: it is wrapped in a one-element mutable list and passed to
                // setData, not to setLoadMore, and neither the cursor nor hasNext is updated.
                viewModel.getTopicLiveData().observe(TopicCategoryFragment.this, new Observer<BaseResponse<Topic>>() {
                    @Override
                    public final void onChanged(BaseResponse<Topic> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            TopicCategoryFragment fragment = TopicCategoryFragment.this;
                            TopicAdapter adapter = adapterOf(fragment);
                            Topic[] topics = new Topic[1];
                            Topic data = response.getData();
                            if (data == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            topics[0] = data;
                            fragment.setData(adapter, kotlin.collections.CollectionsKt.mutableListOf(topics));
                        }
                    }
                });
                // One category's topics, handled the same way as the two paged lists above.
                viewModel.getSortTopicByCategoryIdLiveData().observe(TopicCategoryFragment.this, new Observer<BaseResponse<TopicBean>>() {
                    @Override
                    public final void onChanged(BaseResponse<TopicBean> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            TopicCategoryFragment fragment = TopicCategoryFragment.this;
                            TopicBean data = response.getData();
                            List list = null;
                            if (data == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            updateTimeline(fragment, data.getTimeline());
                            TopicBean data1 = response.getData();
                            if (data1 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            fragment.setCurrentPage(Integer.valueOf(data1.getHasNext()));
                            TopicAdapter adapter = adapterOf(fragment);
                            TopicBean data2 = response.getData();
                            fragment.setLoadMore(adapter, data2 != null ? data2.getList() : list, -1);
                        }
                    }
                });
                return viewModel;
            }

            ViewModelInitializer() {
                super(0);
            }
        }
        topicListViewModel$delegate = kotlin.LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * Static accessor used by the observers and ItemChildClickListener. It throws
     * UninitializedPropertyAccessException if called before onLazyInitialize has created the
     * adapter.
     */
    public static final TopicAdapter adapterOf(TopicCategoryFragment fragment) {
        TopicAdapter adapter = fragment.rvAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
            throw null;
        }
        return adapter;
    }

    public static final TopicListViewModel viewModelOf(TopicCategoryFragment fragment) {
        return fragment.getTopicListViewModel();
    }

    /**
     * Static setter through which the observers store the cursor on this fragment.
     */
    public static final void updateTimeline(TopicCategoryFragment fragment, long timeline) {
        fragment.timeline = timeline;
    }

    private final TopicListViewModel getTopicListViewModel() {
        Lazy lazy = this.topicListViewModel$delegate;
        kotlin.reflect.KProperty property = $$delegatedProperties[0];
        return (TopicListViewModel) lazy.getValue();
    }

    @Override
    public void onReload() {
        // Resets the cursor before the base reload, so its load requests the first page again.
        this.timeline = 0;
        super.onReload();
    }

    @Override
    public void onLoginChanged() {
        // finishLoadMore is called only when isFirstLoad is false; during the first load a login
        // change does nothing here.
        if (!this.isFirstLoad) {
            finishLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters when the view is destroyed, pairing with the register() call in
        // onLazyInitialize.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
        clearViewCache();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTopicFollowChangeEvent(TopicFollowChangeEvent topicFollowChangeEvent) {
        Intrinsics.checkParameterIsNotNull(topicFollowChangeEvent, "event");
        TopicAdapter topicAdapter = this.rvAdapter;
        if (topicAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
            throw null;
        }
        List<Topic> topics = topicAdapter.getData();
        if (topics == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        boolean changed = false;
        for (Topic topic : topics) {
            // Relation 3 is treated as a follow and matched against followId; any other relation
            // is matched against cancelFollowId. For example, relation 3 with followId 7 marks
            // topic 7 as followed.
            if (3 == topicFollowChangeEvent.getFollowStatusBean().getRelation()) {
                Long followId = topicFollowChangeEvent.getFollowStatusBean().getFollowId();
                if (followId != null && topic.getId() == followId.longValue()) {
                    topic.setFollow(true);
                    topic.setNeedShowFollowAnim(true);
                    changed = true;
                    // Stops at the first match, so only one topic changes per event.
                    break;
                }
            } else {
                Long cancelFollowId = topicFollowChangeEvent.getFollowStatusBean().getCancelFollowId();
                if (cancelFollowId != null && topic.getId() == cancelFollowId.longValue()) {
                    topic.setFollow(false);
                    topic.setNeedShowFollowAnim(true);
                    changed = true;
                    break;
                }
            }
        }
        // The adapter is refreshed only when a topic actually changed.
        if (changed) {
            RecyclerView.Adapter adapter = this.rvAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
                throw null;
            }
        }
    }

    @Override
    protected void onLazyInitialize() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getLong("data", 0);
        }
        Bundle arguments2 = getArguments();
        // A missing "targetId" yields 0, which onLazyLoad treats as a category id.
        this.targetId = arguments2 != null ? Long.valueOf(arguments2.getLong("targetId", 0)) : null;
        refresh();
        reset();
        this.rvAdapter = new TopicAdapter();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
        recyclerView.setAdapter(this.rvAdapter);
        // The empty-state adapter is installed before any data arrives.
        setEmptyAdapter(this.rvAdapter);
        this.rvAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));
    }

    @Override
    protected void onLazyLoad() {
        Long id = this.targetId;
        if (id != null) {
            long longValue = id.longValue();
            // -1 and -2 pick the recommended and all-topics requests; every other id is sent as a
            // category id together with the cursor.
            if (longValue == -1) {
                getTopicListViewModel().requestTopicRecommend(this.timeline);
            } else if (longValue == -2) {
                getTopicListViewModel().getAllTopic(this.timeline);
            } else {
                getTopicListViewModel().getTopicByCategoryId(this.targetId, this.timeline);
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

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_category;
    }

    static {
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopicCategoryFragment.class), "topicListViewModel", "getTopicListViewModel()Lcom/mivonex/gkd/topic/TopicListViewModel;");
        Reflection.property1(property);
        properties[0] = property;
        $$delegatedProperties = properties;
        Companion = new Factory(null);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * targetId is always stored. data is stored under "data" only when it is non-null.
         */
        public final TopicCategoryFragment newInstance(long targetId, Long data) {
            TopicCategoryFragment topicCategoryFragment = new TopicCategoryFragment();
            Bundle bundle = new Bundle();
            if (data != null) {
                data.longValue();
                bundle.putLong("data", data.longValue());
            }
            bundle.putLong("targetId", targetId);
            topicCategoryFragment.setArguments(bundle);
            return topicCategoryFragment;
        }
    }
}
