package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout that asks a listener before a tab is selected. A tap on a tab reports
 * isUserAction true; a selection made in code (for example by TabLayoutMediator following the
 * pager) reports false. When the listener returns false the selection does not happen.
 */
public class InterceptTabLayout extends TabLayout {

    private OnTabSelectListener2 tabSelectInterceptListener;

    private boolean userSelecting = false;

    public InterceptTabLayout(Context context) {
        super(context);
    }

    public InterceptTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabSelectInterceptListener(OnTabSelectListener2 listener) {
        this.tabSelectInterceptListener = listener;
    }

    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        tab.view.setOnClickListener(v -> userSelecting = true);
        return tab;
    }

    // Tab.select() comes through here, both for a tap and for a selection made in code;
    // a tap marks userSelecting beforehand through the tab view's click listener.
    @Override
    public void selectTab(Tab tab) {
        try {
            super.selectTab(tab);
        } finally {
            userSelecting = false;
        }
    }

    @Override
    public void selectTab(Tab tab, boolean updateIndicator) {
        if (tabSelectInterceptListener != null && !tabSelectInterceptListener.onTabSelected(tab, userSelecting)) {
            return;
        }
        super.selectTab(tab, updateIndicator);
    }
}
