/*
 * Shows topic categories as a selectable sort list beside a non-swipeable ViewPager2 with one
 * `TopicCategoryFragment` per entry. `onLazyInitialize` loads the two fixed titles and sets up the
 * sort list. `onLazyLoad` triggers the lazily built view model, whose observer puts a recommend
 * entry (id -1, selected) and an all entry (id -2) in front of the fetched categories, fills the
 * sort adapter and rebuilds the pager. `showError` builds the same pager from only those two
 * entries. Pager pages are derived from the sort adapter's data by position, so both must hold the
 * same list in the same order.
 */
package com.mivonex.gkd.ui.find;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.baselibrary.base.BasePresenter;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter2.TopicSortAdapter;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.bean.home.TopicSortBean;
import com.mivonex.gkd.bean.home.TopicSortItemBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.topic.TopicListViewModel;
import com.mivonex.gkd.ui.my.fragment.TopicCategoryFragment;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ClassifyTopicFragment extends RefreshFragmentV2<BasePresenter> {
    private HashMap viewCache;
    /**
     * Stays empty until `onLazyInitialize` loads it, which must happen before any response or
     * error builds the fixed entries.
     */
    private String allTitle = "";
    private FragmentStateAdapter pagerAdapter;
    private String recommendTitle = "";
    private TopicSortAdapter sortAdapter;
    /**
     * The view model and its observer are created on the first `getTopicListViewModel` call, so
     * the observer is registered once per fragment instance.
     */
    private final Lazy topicListViewModelLazy = LazyKt.lazy(new TopicListViewModelInitializer());

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // Creates the view model and fills the sort list with its results.
    private final class TopicListViewModelInitializer extends Lambda<TopicListViewModel>
            implements Function0<TopicListViewModel> {
        TopicListViewModelInitializer() {
            super(0);
        }

        @Override
        public final TopicListViewModel invoke() {
            TopicListViewModel viewModel = (TopicListViewModel) ClassifyTopicFragment.this.createViewModel(TopicListViewModel.class);
            viewModel.getAllSortTopicLiveData().observe(ClassifyTopicFragment.this, new Observer<BaseResponse<TopicSortBean>>() {
                @Override
                public final void onChanged(BaseResponse<TopicSortBean> response) {
                    if (response.isSuccess() && response != null) {
                        TopicSortBean data = response.getData();
                        if (data != null) {
                            // Both entries are inserted at index 0, so the second one goes in
                            // front of the first. Fetched [A, B] becomes [recommend, all, A, B],
                            // with only recommend selected.
                            data.add(0, new TopicSortItemBean(-2L, ClassifyTopicFragment.this.allTitle, false));
                            data.add(0, new TopicSortItemBean(-1L, ClassifyTopicFragment.this.recommendTitle, true));
                            requireSortAdapter().setNewInstance(data);
                            // The pager is rebuilt after the adapter gets the new list, because
                            // its page count and page ids are read from that list.
                            initPagerAdapter();
                        }
                    }
                }
            });
            return viewModel;
        }
    }

    private final TopicListViewModel getTopicListViewModel() {
        Lazy lazy = this.topicListViewModelLazy;
        return (TopicListViewModel) lazy.getValue();
    }

    /**
     * Throws if called before `initSortAdapter` has run, which the observer and click handlers
     * rely on not happening.
     */
    private TopicSortAdapter requireSortAdapter() {
        TopicSortAdapter topicSortAdapter = this.sortAdapter;
        if (topicSortAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sortAdapter");
            throw null;
        }
        return topicSortAdapter;
    }

    private final void initSortAdapter() {
        this.sortAdapter = new TopicSortAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
        TopicSortAdapter topicSortAdapter = this.sortAdapter;
        if (topicSortAdapter != null) {
            recyclerView.setAdapter(topicSortAdapter);
            TopicSortAdapter topicSortAdapter2 = this.sortAdapter;
            if (topicSortAdapter2 != null) {
                topicSortAdapter2.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Intrinsics.checkParameterIsNotNull(adapter, "<anonymous parameter 0>");
                        Intrinsics.checkParameterIsNotNull(view, "<anonymous parameter 1>");
                        ((ViewPager2) findCachedViewById(R.id.vp_topic)).setCurrentItem(position, false);
                        // Every item is cleared and then only the tapped one is marked, so exactly
                        // one entry is selected; `notifyDataSetChanged` then redraws all rows.
                        for (TopicSortItemBean bean : requireSortAdapter().getData()) {
                            bean.setSelected(false);
                        }
                        requireSortAdapter().getItem(position).setSelected(true);
                        requireSortAdapter().notifyDataSetChanged();
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sortAdapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sortAdapter");
            throw null;
        }
    }

    private final void initPagerAdapter() {
        this.pagerAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                // Walks the list to the entry at `position` and passes its id, with the stored
                // user's id, or null when no user is stored.
                Iterator<TopicSortItemBean> iterator = requireSortAdapter().getData().iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    TopicSortItemBean bean = iterator.next();
                    if (index == position) {
                        long id = bean.getId();
                        UserBean userBean = AppPreferences.getUserBean();
                        return TopicCategoryFragment.Companion.newInstance(id, userBean != null ? userBean.getId() : null);
                    }
                    index++;
                }
                UserBean userBean = AppPreferences.getUserBean();
                // Reached only when `position` is past the end of the list; the page then gets id
                // 0.
                return TopicCategoryFragment.Companion.newInstance(0L, userBean != null ? userBean.getId() : null);
            }

            @Override
            public int getItemCount() {
                // The page count follows the sort list, so it changes only when `initPagerAdapter`
                // rebuilds the pager after new data.
                return requireSortAdapter().getData().size();
            }
        };
        TopicSortAdapter topicSortAdapter = this.sortAdapter;
        if (topicSortAdapter != null) {
            int size = topicSortAdapter.getData().size();
            ViewPager2 viewPager2 = (ViewPager2) findCachedViewById(R.id.vp_topic);
            Intrinsics.checkExpressionValueIsNotNull(viewPager2, "vp_topic");
            // Every page is kept alive. Both callers insert the two fixed entries first, so `size`
            // is at least 2, and ViewPager2 rejects a limit of 0.
            viewPager2.setOffscreenPageLimit(size);
            ViewPager2 viewPager22 = (ViewPager2) findCachedViewById(R.id.vp_topic);
            Intrinsics.checkExpressionValueIsNotNull(viewPager22, "vp_topic");
            // Swiping is disabled, so pages change only through sort-list taps.
            viewPager22.setUserInputEnabled(false);
            ViewPager2 viewPager23 = (ViewPager2) findCachedViewById(R.id.vp_topic);
            Intrinsics.checkExpressionValueIsNotNull(viewPager23, "vp_topic");
            FragmentStateAdapter fragmentStateAdapter = this.pagerAdapter;
            if (fragmentStateAdapter != null) {
                viewPager23.setAdapter(fragmentStateAdapter);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("topicViewPagerAdapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sortAdapter");
            throw null;
        }
        ((ViewPager2) findCachedViewById(R.id.vp_topic)).setCurrentItem(0, false);
    }

    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_topic;
    }

    // Looks up a view of the fragment's layout by id, caching the result.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    
    @Override
    protected void onLazyInitialize() {
        String string = getString(R.string.gkd_recommend);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.gkd_recommend)");
        this.recommendTitle = string;
        String string2 = getString(R.string.gkd_all);
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.gkd_all)");
        this.allTitle = string2;
        // The titles are set before the sort list exists and before any load, so the fixed entries
        // never get empty labels.
        refresh();
        reset();
        initSortAdapter();
    }

    
    @Override
    protected void onLazyLoad() {
        // The first call builds the view model and its observer, then requests the category list.
        getTopicListViewModel().getSortTopicList();
    }

    @Override
    public void showError(Throwable t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        // Fallback list with the same two fixed entries in the same order as a successful load,
        // giving a two-page pager.
        ArrayList arrayList = new ArrayList();
        arrayList.add(0, new TopicSortItemBean(-2L, this.allTitle, false));
        arrayList.add(0, new TopicSortItemBean(-1L, this.recommendTitle, true));
        TopicSortAdapter topicSortAdapter = this.sortAdapter;
        if (topicSortAdapter != null) {
            topicSortAdapter.setNewInstance(arrayList);
            initPagerAdapter();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sortAdapter");
        throw null;
    }
}
