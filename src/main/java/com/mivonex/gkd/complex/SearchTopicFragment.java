/*
 * Shows the topic results of a keyword search as a paged list, where the user can open a topic or
 * follow it. onLazyInitialize registers on the event bus, attaches a TopicItemHolder adapter, and
 * wires up clicks and the search observer. onLazyLoad then shows a skeleton on the first load and
 * asks SearchViewModel to search. Each successful response hides the skeleton once and passes the
 * topics to setLoadMore. Follow events from the event bus flip the follow flag of the matching
 * topic. The adapter field is first set in onLazyInitialize, so the skeleton, click and event
 * paths expect that to have run.
 */
package com.mivonex.gkd.complex;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.widget.FixVp2RecycleView;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.home.FollowStatusBean;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.complex.feedimage.TopicItemHolder;
import com.mivonex.gkd.event.syncevent.TopicFollowChangeEvent;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.search.SearchBean;
import com.mivonex.gkd.search.SearchResult;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.topic.TopicListViewModel;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.viewmodel.SearchViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SearchTopicFragment extends RefreshFragmentV2<BasePresenter> {
    private SkeletonScreen skeletonScreen;
    private TopicItemHolder adapter;
    private String keyword;
    private final Lazy topicViewModelLazy;
    private SearchViewModel searchViewModel;
    /**
     * True from construction until the first successful response. While it is true, onLazyLoad
     * shows the skeleton and the observer hides it.
     */
    private boolean firstLoad;
    /**
     * Maps view ids to views found under the root view. It is created on the first findCachedView
     * call and emptied in onDestroyView.
     */
    private HashMap viewCache;

    // Shows the skeleton placeholder over the list until the first result arrives.
    public final void showSkeleton() {
        // findCachedView returns null while the fragment has no view, so this only works once the
        // view exists, as it does in onLazyLoad.
        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind((FixVp2RecycleView) this.findCachedView(R.id.mRecyclerView));
        // The real adapter is passed in so that hiding the skeleton can put it back on the list.
        builder.adapter(this.adapter);
        builder.shimmer(true);
        builder.angle(0);
        builder.color(R.color.color_f7f7f7);
        builder.frozen(true);
        builder.duration(1200);
        // Ten placeholder rows of skeleton_search_item are drawn, with a shimmer that cycles every
        // 1200 ms.
        builder.count(10);
        builder.load(R.layout.skeleton_search_item);
        // Stored so the response observer can hide it after the first result.
        this.skeletonScreen = builder.show();
    }

    /**
     * Runs on the main thread, so it may change the adapter data directly. It scans for the one
     * topic the event names and stops at the first match. Relation 3 marks that topic followed,
     * matched by getFollowId. Any other relation unmarks it, matched by getCancelFollowId.
     * Example: relation 3 with follow id 42 sets follow on topic 42 and refreshes the list. An
     * event that names no loaded topic, or carries a null id, leaves dataChange false and skips
     * the refresh.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onTopicFollowChangeEvent(TopicFollowChangeEvent event) {
        List list = this.adapter.getData();
        boolean dataChange = false;
        if (list != null) {
            for (Topic it : (List<Topic>) list) {
                if (3 == event.getFollowStatusBean().getRelation()) {
                    Long followId = event.getFollowStatusBean().getFollowId();
                    if (followId == null || it.getId() != followId.longValue()) {
                        continue;
                    }
                    it.setFollow(true);
                } else {
                    FollowStatusBean followStatusBean = event.getFollowStatusBean();
                    Long cancelFollowId = followStatusBean != null ? followStatusBean.getCancelFollowId() : null;
                    if (cancelFollowId == null || it.getId() != cancelFollowId.longValue()) {
                        continue;
                    }
                    it.setFollow(false);
                }
                dataChange = true;
                // At most one topic changes per event, even if the same id appears twice in the
                // list.
                break;
            }
        }

        if (dataChange) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result_list;
    }

    @Override
    protected void onLazyLoad() {
        if (this.firstLoad) {
            this.showSkeleton();
        }

        // Checked for null because the field stays null until initSearchViewModel has run.
        SearchViewModel searchViewModel = this.searchViewModel;
        if (searchViewModel != null) {
            searchViewModel.search(this.keyword, this.getPageCount(), 10, 6);
        }

    }

    private final void initItemClickListener() {
        // Only these two child ids reach the listener below.
        this.adapter.addChildClickViewIds(new int[]{R.id.tv_topic_attention, R.id.root_view_search_topic});
        this.adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int pos) {
                if (!ViewExtKt.isNoMoreClick(view)) {
                    return;
                }
                // pos indexes the adapter data, so the topic is read from there.
                Topic item = (Topic) SearchTopicFragment.this.adapter.getData().get(pos);
                switch (view.getId()) {
                    case R.id.root_view_search_topic:
                        TopicDetailActivityV3.Companion.start(SearchTopicFragment.this.requireContext(), Long.valueOf(item.getId()), item.getName().toString());
                        break;
                    case R.id.tv_topic_attention:
                        // Users who are not VIP go to the login screen instead. A VIP who taps a
                        // topic that is already followed gets no action, because this handler has
                        // no unfollow path.
                        if (!AppPreferences.isVip()) {
                            LoginActivity.Companion.start(SearchTopicFragment.this.requireContext());
                        } else if (!item.isFollow()) {
                            // The first follow tap creates the view model through the lazy
                            // delegate.
                            TopicListViewModel viewModel = getTopicViewModel();
                            if (viewModel != null) {
                                // This call does not touch the item's follow flag. In this
                                // fragment the list only changes through onTopicFollowChangeEvent.
                                viewModel.followTopic(item.getId());
                            }
                        }
                }
            }
        });
    }

    private final void initSearchViewModel() {
        this.searchViewModel = this.createViewModel(SearchViewModel.class);
        if (this.searchViewModel != null) {
            LiveData resultLiveData = this.searchViewModel.getResultLiveData();
            if (resultLiveData != null) {
                // The fragment is the lifecycle owner, so updates arrive only while it is active
                // and stop once it is destroyed.
                resultLiveData.observe(this, new Observer<BaseResponse<SearchResult>>() {
                    @Override
                    public final void onChanged(BaseResponse<SearchResult> response) {
                        // A failed response is dropped: the skeleton stays up and no load-more
                        // state is set.
                        if (response.isSuccess()) {
                            SearchResult data = response.getData();
                            SearchBean searchBean;
                            List<Topic> topicList;
                            // If the data or its list is missing, the topic list is null, and null
                            // is still passed on to setLoadMore.
                            if (data != null && (searchBean = data.getList()) != null) {
                                topicList = searchBean.getTopicList();
                            } else {
                                topicList = null;
                            }

                            // Only the first successful response hides the skeleton. Later pages
                            // skip this block.
                            if (SearchTopicFragment.this.firstLoad) {
                                SearchTopicFragment.this.firstLoad = false;
                                SkeletonScreen skeletonScreen = SearchTopicFragment.this.skeletonScreen;
                                if (skeletonScreen != null) {
                                    skeletonScreen.hide();
                                }
                            }

                            // mask 4 leaves the fourth argument at its default value
                            RefreshView.RefreshViewDefaults.setLoadMore(SearchTopicFragment.this, SearchTopicFragment.this.adapter, topicList, 0, 4, null);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onLoginChanged() {
        // A login change only ends a pending load-more here. The results are not fetched again.
        this.finishLoadMore();
    }

    public SearchTopicFragment(String keyword) {
        super();
        // The keyword is fixed when the fragment is created and is reused for every page request.
        this.keyword = keyword;
        this.firstLoad = true;
        // Deferred so TopicListViewModel is created on the first getTopicViewModel call, not during
        // construction.
        this.topicViewModelLazy = LazyKt.lazy(new Function0<TopicListViewModel>() {
            @Override
            public final TopicListViewModel invoke() {
                return SearchTopicFragment.this.createViewModel(TopicListViewModel.class);
            }
        });
    }

    private final TopicListViewModel getTopicViewModel() {
        // The first call runs the lazy initializer, and later calls return the same view model.
        return (TopicListViewModel) this.topicViewModelLazy.getValue();
    }

    /**
     * Looks up the view in the fragment's root and remembers it by id. While there is no root view
     * it returns null and stores nothing. Example: the first call for mRecyclerView runs
     * findViewById and stores the result, and the second call returns it from the map. A null
     * lookup result is stored too, but get then returns null, so that id is looked up again on the
     * next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // This undoes the register call in onLazyInitialize. Clearing the cache afterwards drops
        // the views of the destroyed hierarchy, so a new view is looked up fresh.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    protected void onLazyInitialize() {
        // EventBus throws if this subscriber is registered twice, so each call here must be
        // matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        this.refresh();
        this.reset();
        // mask 4 leaves the third argument at its default value
        this.addItemDecoration(R.color.color_f7f7f7, 8.0F, null);
        // The adapter must exist before initItemClickListener runs and before onLazyLoad shows the
        // skeleton.
        this.adapter = new TopicItemHolder();
        RecyclerView recyclerView = this.getRecyclerView();
        // If getRecyclerView returns null, the adapter is created but not attached.
        if (recyclerView != null) {
            recyclerView.setAdapter(this.adapter);
        }

        this.initItemClickListener();
        this.initSearchViewModel();
    }
}
