/*
 * Shows the user's follow lists as a two-tab pager, users first and topics second, opened at the
 * tab the launching intent names. Companion.start writes the id and tab index as extras.
 * initialize reads them back, gives the id to both fragments and selects the tab. findView
 * memoizes view lookups by id, and click closes the screen from the back button.
 */
package com.mivonex.gkd.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter2;
import com.flyco.tablayout.SlidingTabLayout;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.TabFragmentPagerAdapter;
import com.mivonex.gkd.ui.my.fragment.AttentionTopicFragment;
import com.mivonex.gkd.ui.my.fragment.AttentionUserFragment;

import java.util.HashMap;

/**
 * 我的关注
 */
public final class AttentionActivity  extends BaseActivity<BasePresenter2> {

    public static final Companion Companion = new Companion();

    private HashMap viewCache;
    private Long dataId;
    private int type;

    public final void click(View view) {
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        // back button
        if (viewId != null && viewId .intValue() == R.id.iv_back) {
            this.finish();
        }

    }

    @Override
    protected void initialize() {
        // type indexes the tabs in titles order, so 0 selects users and 1 selects topics; an
        // absent extra, or a null one written by start, reads back as 0.
        dataId = getIntent().getLongExtra("data", 0L);
        type = getIntent().getIntExtra("type", 0);

        String[] titles = {this.getString(R.string.gkd_user), this.getString(R.string.gkd_topic)};
        // Both fragments receive the same dataId, and their order must match titles so each tab
        // label sits over its list.
        Fragment[] fragments = {AttentionUserFragment.Companion.newInstance(dataId),
                AttentionTopicFragment.Companion.newInstance(this.dataId)};
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter
                (getSupportFragmentManager(), titles, fragments);

        ((ViewPager) findView(R.id.mViewPager)).setOffscreenPageLimit(adapter.getCount());
        ((ViewPager) findView(R.id.mViewPager)).setAdapter(adapter);

        ((SlidingTabLayout) findView(R.id.mTabLayout)).setViewPager((ViewPager) findView(R.id.mViewPager));
        ((SlidingTabLayout) findView(R.id.mTabLayout)).setCurrentTab(type);
    }

    @Override
    protected int getLayoutId() {
        // layout resource id
        return R.layout.activity_attention;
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

    public static final class Companion {
        private Companion() {

        }

        // bit 4 of mask set: type was omitted and defaults to null
        public static void start$default(Companion companion, Context context, Long dataId, Integer type, int mask, Object marker) {
            companion.start(context, dataId, (mask & 4) != 0 ? null : type);
        }

        /**
         * Does nothing when context is null; dataId and type are boxed, so putExtra stores them as
         * Serializable values, null included, instead of unboxing them.
         */
        public final void start(Context context, Long dataId, Integer type) {
            if (context != null) {
                Intent intent = new Intent(context, AttentionActivity.class);
                intent.putExtra("data", dataId);
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        }
    }
}
