/*
 * Shows a topic's content split into sort tabs: a sort list drives a ViewPager2 whose pages are
 * TopicCategoryFragment instances, one per sort item. On lazy load the view model fetches sort
 * items. The LiveData observer, registered when the lazy view model is first read, puts two fixed
 * tabs with ids -1 and -2 in front, marks the tab at selectedIndex, refills the sort adapter and
 * rebuilds the pager. showError builds the two fixed tabs alone so the pager still has pages.
 * initSortList must run before either path, since both fill sortAdapter.
 */
package com.mivonex.gkd.ui.my.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter2.TopicSortAdapter;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.bean.home.TopicSortBean;
import com.mivonex.gkd.bean.home.TopicSortItemBean;
import com.mivonex.gkd.presenter.ProfilePresenter;
import com.mivonex.gkd.topic.TopicListViewModel;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TopicSecondaryListFragment extends RefreshFragmentV2<ProfilePresenter> {

    /**
     * Shared entry point for building instances with their arguments through newInstance.
     */
    public static final Factory factory = new Factory(null);
    static final KProperty[] $$delegatedProperties;

    /**
     * Created in the constructor; the first read builds the view model and attaches the observer.
     */
    private final Lazy topicListViewModelDelegate;
    /**
     * Null only when the fragment has no arguments bundle, and createFragment throws in that case.
     */
    private Long topicId;
    /**
     * Index of the tab to show, also used to mark which sort item is highlighted.
     */
    private Integer selectedIndex;
    private TopicSortAdapter sortAdapter;
    /**
     * Replaced by a new adapter on every setupViewPager call.
     */
    private FragmentStateAdapter topicViewPagerAdapter;
    /**
     * Maps view ids to views found under the fragment's root; emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * The first call runs the lazy block from the constructor, which creates the view model and
     * starts observing it.
     */
    private TopicListViewModel getTopicListViewModel() {
        Lazy diDelegate = topicListViewModelDelegate;
        KProperty kProperty0 = $$delegatedProperties[0];
        return ((TopicListViewModel) diDelegate.getValue());
    }

    // Reads the topic id and the initially selected tab from the arguments; without login the tab is forced to 1.
    private void readArguments() {
        Bundle arguments = getArguments();
        Long argTopicId;
        if (arguments != null) {
            // getLong returns 0 when the key is missing, so a bundle without "data" gives topic id
            // 0 rather than null.
            argTopicId = (Long) arguments.getLong("data", 0L);
        } else {
            argTopicId = null;
        }
        topicId = argTopicId;
        Bundle arguments2 = getArguments();
        Integer argType;
        if (arguments2 != null) {
            argType = (Integer) arguments2.getInt("type", 0);
        } else {
            argType = null;
        }
        selectedIndex = argType;
        if (!AppPreferences.isVip()) {
            selectedIndex = 1;
        }
    }

    /**
     * A tap moves the pager without animation and moves the single selected flag to the tapped
     * item.
     */
    private void initSortList() {
        sortAdapter = new TopicSortAdapter();
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
        recyclerView.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                Intrinsics.checkParameterIsNotNull(view, "view");
                // The first tab ("mine") requires a logged-in user
                if (position == 0) {
                    if (!AppPreferences.isVip()) {
                        LoginActivity.Companion.start(TopicSecondaryListFragment.this.getContext());
                        return;
                    }
                }
                ((ViewPager2) TopicSecondaryListFragment.this.getCachedView(R.id.vp_topic)).setCurrentItem(position, false);
                // Clearing every flag before setting the tapped one keeps exactly one tab
                // highlighted; notifyDataSetChanged redraws all rows.
                for (TopicSortItemBean item : sortAdapter.getData()) {
                    item.setSelected(false);
                }
                sortAdapter.getItem(position).setSelected(true);
                sortAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Page count follows sortAdapter's current data, so the sort list must be filled before this
     * runs.
     */
    private void setupViewPager() {
        this.topicViewPagerAdapter = new FragmentStateAdapter(this.getChildFragmentManager(), this.getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                int index = 0;

                // Walks the sort items to the one at position: with server items A and B the data
                // is [-1, -2, A, B], so position 2 gives A's id. A position past the end falls
                // back to sort id 0.
                for (TopicSortItemBean item : sortAdapter.getData()) {
                    if (index == position) {
                        if (topicId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        return TopicCategoryFragment.Companion.newInstance(item.getId(), topicId);
                    }
                    ++index;
                }

                if (topicId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return TopicCategoryFragment.Companion.newInstance(0L, topicId);
            }

            @Override
            public int getItemCount() {
                return sortAdapter.getData().size();
            }
        };
        int size = sortAdapter.getData().size();
        ViewPager2 pager = (ViewPager2) this.getCachedView(R.id.vp_topic);
        Intrinsics.checkExpressionValueIsNotNull(pager, "vp_topic");
        // Keeps every tab's page alive offscreen, so switching tabs does not recreate pages.
        pager.setOffscreenPageLimit(size);
        pager = (ViewPager2) this.getCachedView(R.id.vp_topic);
        Intrinsics.checkExpressionValueIsNotNull(pager, "vp_topic");
        // Swiping is off, so only taps on the sort list change the page.
        pager.setUserInputEnabled(false);
        pager = (ViewPager2) this.getCachedView(R.id.vp_topic);
        Intrinsics.checkExpressionValueIsNotNull(pager, "vp_topic");
        pager.setAdapter(this.topicViewPagerAdapter);
        // Applies the initial tab once the adapter is attached.
        if (this.selectedIndex != null) {
            int it = this.selectedIndex;
            ((ViewPager2) this.getCachedView(R.id.vp_topic)).setCurrentItem(it, false);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter while the view still exists; the cache is cleared after super, so
        // lookups for a new view start fresh.
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
        recyclerView.setAdapter(null);
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    protected void onLazyInitialize() {
        // Arguments are read first so selectedIndex is known before any data arrives, and
        // initSortList creates the adapter that later callbacks fill.
        readArguments();
        refresh();
        reset();
        initSortList();
    }

    @Override
    protected void onLazyLoad() {
        // This first access builds the view model and registers the observer before the request is
        // sent, so the result reaches onChanged.
        this.getTopicListViewModel().getSortTopicList();
    }

    /**
     * On a failed load the tabs fall back to the two fixed entries, built the same way as in the
     * observer.
     */
    @Override
    public void showError(Throwable t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        ArrayList sortList = new ArrayList();
        sortList.add(0, new TopicSortItemBean(-2L, "全部", false));
        // Both inserts use index 0, so -1 ends up first and -2 second.
        sortList.add(0, new TopicSortItemBean(-1L, "我的", false));
        Iterable items = sortList;
        int nextIndex = 0;
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            TopicSortItemBean item = (TopicSortItemBean) element;
            int index = nextIndex++;
            // With selectedIndex 1 only the -2 item is marked; an index past the end marks none.
            if (this.selectedIndex != null && index == this.selectedIndex) {
                item.setSelected(true);
            }
        }

        TopicSortAdapter adapter = this.sortAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sortAdapter");
            throw null;
        }

        // Empties the list and redraws before appending the new items.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.addData(sortList);
        // Rebuilds the pager so its page count matches the two fixed tabs.
        this.setupViewPager();
        FragmentStateAdapter pagerAdapter = this.topicViewPagerAdapter;
        if (pagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topicViewPagerAdapter");
            throw null;
        }

        pagerAdapter.notifyDataSetChanged();
        if (this.selectedIndex != null) {
            int it = this.selectedIndex;
            ((ViewPager2) this.getCachedView(R.id.vp_topic)).setCurrentItem(it, false);
        }
    }

    /**
     * Returns null while the fragment has no view. Otherwise each id is looked up once under the
     * root and cached; a null result is stored but looked up again on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_secondary_list;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * The observer is tied to this fragment's lifecycle, so it receives updates only while the
     * fragment is at least started.
     */
    public TopicSecondaryListFragment() {
        this.topicListViewModelDelegate = LazyKt.lazy(new Function0<TopicListViewModel>() {
            @Override
            public final TopicListViewModel invoke() {
                TopicListViewModel viewModel = (TopicListViewModel) TopicSecondaryListFragment.this.createViewModel(TopicListViewModel.class);
                viewModel.getAllSortTopicLiveData().observe(TopicSecondaryListFragment.this, new Observer<BaseResponse<TopicSortBean>>() {
                    @Override
                    public final void onChanged(BaseResponse<TopicSortBean> response) {
                        // Only a successful response with data rebuilds the tabs; otherwise the
                        // current tabs stay.
                        if (response.isSuccess() && response != null) {
                            TopicSortBean list = (TopicSortBean) response.getData();
                            if (list != null) {
                                // Changes the response list in place, putting -1 then -2 in front
                                // of the server items.
                                list.add(0, new TopicSortItemBean(-2L, "全部", false));
                                list.add(0, new TopicSortItemBean(-1L, "我的", false));
                                Iterator<TopicSortItemBean> iterator = list.iterator();
                                int index = 0;

                                while (iterator.hasNext()) {
                                    TopicSortItemBean item = iterator.next();
                                    if (selectedIndex != null && index == selectedIndex) {
                                        item.setSelected(true);
                                    }
                                    index++;
                                }

                                TopicSortBean data = response.getData();
                                if (data == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                // Refills the sort list from the same response list, then rebuilds
                                // the pager to match its new size.
                                sortAdapter.getData().clear();
                                sortAdapter.notifyDataSetChanged();
                                sortAdapter.addData((List) data);
                                setupViewPager();
                                topicViewPagerAdapter.notifyDataSetChanged();
                                if (selectedIndex != null) {
                                    int current = selectedIndex;
                                    ((ViewPager2) TopicSecondaryListFragment.this.getCachedView(R.id.vp_topic)).setCurrentItem(current, false);
                                }
                            }
                        }

                    }
                });
                return viewModel;
            }
        });
    }

    static {
        // Holds the Kotlin property reference for topicListViewModel at index 0 of
        // $$delegatedProperties.
        PropertyReference1Impl topicListViewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopicSecondaryListFragment.class), "topicListViewModel", "getTopicListViewModel()Lcom/mivonex/gkd/topic/TopicListViewModel;");
        Reflection.property1(topicListViewModelProperty);
        KProperty[] properties = new KProperty[]{topicListViewModelProperty};
        $$delegatedProperties = properties;
    }

    public static final class Factory {
        /**
         * Stores topicId under "data" and requestId under "type", the keys readArguments reads
         * back.
         */
        public final TopicSecondaryListFragment newInstance(long topicId, int requestId) {
            TopicSecondaryListFragment fragment = new TopicSecondaryListFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("data", topicId);
            bundle.putInt("type", requestId);
            fragment.setArguments(bundle);
            return fragment;
        }

        private Factory() {
        }

        /**
         * Lets the static field build the Factory through the private constructor.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
