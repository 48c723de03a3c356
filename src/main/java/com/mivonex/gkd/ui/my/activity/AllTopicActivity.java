/*
 * Shows a one-tab pager of topics for the id and type given in the launching intent. initialize
 * reads both extras, builds one TopicSecondaryListFragment from them and passes it with its title
 * to a TabFragmentPagerAdapter, which backs the ViewPager that the SlidingTabLayout is linked to.
 * findView memoizes view lookups by id, and click closes the screen from the back button.
 */
package com.mivonex.gkd.ui.my.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter2;
import com.flyco.tablayout.SlidingTabLayout;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.TabFragmentPagerAdapter;
import com.mivonex.gkd.ui.my.fragment.TopicSecondaryListFragment;

import java.util.HashMap;

/**
 * @description: 所有话题
 */
public final class AllTopicActivity extends BaseActivity<BasePresenter2> {

    /**
     * Maps a view id to its looked-up View; findView creates it on first use.
     */
    private HashMap viewCache;
    private Long dataId;
    private int type;

    static {
        new Companion();
    }

    public final void click(View view) {
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        // back button
        if (viewId != null && viewId.intValue() == R.id.iv_back) {
            finish();
        }

    }

    @Override
    protected void initialize() {
        // An absent extra reads back as 0, so the fragment then gets id 0 and type 0.
        dataId = getIntent().getLongExtra("data", 0L);
        type = getIntent().getIntExtra("type", 0);

        String[] titles = {getString(R.string.gkd_topic_all)};
        TopicSecondaryListFragment[] fragments = {TopicSecondaryListFragment.factory.newInstance(dataId,type)};
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);

        ((ViewPager) findView(R.id.mViewPager)).setOffscreenPageLimit(adapter.getCount());
        ((ViewPager) findView(R.id.mViewPager)).setAdapter(adapter);

        ((SlidingTabLayout) findView(R.id.mTabLayout)).setViewPager((ViewPager) findView(R.id.mViewPager));
    }

    /**
     * Checks viewCache first and calls findViewById only on a miss, storing the result; a stored
     * null is looked up again on the next call.
     */
    public View findView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(Integer.valueOf(i));
        if(view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        // layout resource id
        return R.layout.activity_all_topic;
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
