/*
 * Shows two MoreFocusFragment pages in a ViewPager2, linked to a TabLayout whose titles come from
 * two string resources. initialize wires the adapter, the tab mediator and a selection listener
 * that restyles tab text, then opens page 1 and styles its tab by hand. Styling only takes effect
 * on tabs whose custom view is a TextView, which TabTitleConfigurator sets up. Views are fetched
 * through an id cache.
 */
package com.mivonex.gkd.ui.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.baselibrary.base.BasePresenter2;
import com.example.baselibrary.utils.ResourceUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.ui.dynamic.fragment.MoreFocusFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class MoreFocusActivity extends ToolbarActivity<BasePresenter2> {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context) {
            // A null context throws here rather than being skipped.
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, MoreFocusActivity.class));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_focus;
    }

    /**
     * Only the iv_back view finishes the activity. A null view or any other id is ignored.
     */
    public final void click(View view) {
        Integer viewId;
        if (view != null) {
            viewId = Integer.valueOf(view.getId());
        } else {
            viewId = null;
        }
        if (viewId != null && viewId.intValue() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void initialize() {
        // Index 0 holds the gkd_mine title and index 1 holds gkd_recommend. The array length also
        // sets the page count, so the two stay in step.
        String[] stringArray = {getString(R.string.gkd_mine), getString(R.string.gkd_recommend)};
        FragmentStateAdapter innerClass = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                // Position 0 gets newInstance(true) and position 1 gets newInstance(false). Any
                // other position, which a count of two never asks for, falls back to an empty
                // Fragment.
                if (position == 0) {
                    return MoreFocusFragment.Companion.newInstance(true);
                }
                if (position != 1) {
                    return new Fragment();
                }
                return MoreFocusFragment.Companion.newInstance(false);
            }

            @Override
            public int getItemCount() {
                return stringArray.length;
            }
        };
        ViewPager2 viewPager2 = (ViewPager2) findCachedView(R.id.mViewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager2, "mViewPager");
        viewPager2.setAdapter(innerClass);
        TabLayout tabLayout = (TabLayout) findCachedView(R.id.mTabLayout);
        // attach comes after setAdapter because the mediator builds one tab per adapter item.
        // TabTitleConfigurator gives each tab the title at its index, so tab 1 reads
        // gkd_recommend.
        new TabLayoutMediator(tabLayout, (ViewPager2) findCachedView(R.id.mViewPager), new TabTitleConfigurator(stringArray)).attach();
        ((TabLayout) findCachedView(R.id.mTabLayout)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected style is 15sp in color_333333 with Typeface.NORMAL.
                MoreFocusActivity.this.setTabStyle(tab, 15.0f, ResourceUtils.getColor(R.color.color_333333), Typeface.NORMAL);
            }

            // Reselecting a tab leaves its style unchanged.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // selected tab color
                MoreFocusActivity.this.setTabStyle(tab, 15.0f, ResourceUtils.getColor(R.color.color_highlight_text), Typeface.BOLD);
            }
        });
        ViewPager2 viewPager23 = (ViewPager2) findCachedView(R.id.mViewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager23, "mViewPager");
        // Page 1 is the opening page, so the screen starts on the gkd_recommend tab.
        viewPager23.setCurrentItem(1);
        // Applies the same values as onTabSelected to tab 1 directly, instead of waiting for a
        // selection event from the switch above.
        setTabStyle(((TabLayout) findCachedView(R.id.mTabLayout)).getTabAt(1), 15.0f, ResourceUtils.getColor(R.color.color_highlight_text), Typeface.BOLD);
    }

    /**
     * Does nothing unless the tab's custom view is a TextView. The size is in sp, and the style
     * goes to Typeface.defaultFromStyle.
     */
    private final void setTabStyle(TabLayout.Tab tab, float textSize, int textColor, int style) {
        TextView textView;
        View customView;
        if (tab == null || (customView = tab.getCustomView()) == null) {
            textView = null;
        } else {
            // A null tab counts as having no custom view, so it is handled the same way.
            textView = (TextView) (customView instanceof TextView ? customView : null);
        }
        if (textView != null) {
            // With COMPLEX_UNIT_SP, a textSize of 15 means 15sp, which scales with the user's font
            // size setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if (textView != null) {
            textView.setTextColor(textColor);
        }
        if (textView != null) {
            textView.setTypeface(Typeface.defaultFromStyle(style));
        }
    }

    private HashMap _$_findViewCache;

    /**
     * Returns the stored view for id when present. Otherwise it calls findViewById and stores the
     * result; a stored null misses again on the next call.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }
}
